/*
 * Reads one method entry from a binary buffer and resolves its details on demand. The constructor
 * consumes three ULEB128 values: an index delta added to previousIndex, the access flags, and the
 * implementation offset. It also stores lookups from two annotation iterators keyed by this
 * method's index, and skipItems consumes the same three values per entry without building objects.
 * Name, return type and parameters come from chained fixed-offset reads: the method-id entry gives
 * a proto index, and that proto entry gives the return type and parameter list; the intermediate
 * offsets are cached in fields. Parameters combine the type list, the parameter annotations and
 * the implementation's debug info.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EncodedMethod extends MethodReferenceBase implements MethodItem {
    public final ClassItem declaringType;
    public final int flagsOffset;
    public final int dataOffset;
    public final int accessFlags;
    public final int codeFlags;
    public final int implOffset;
    public final int annotationsOffset;
    public final int annotationsIndex;

    // Lazily read offsets; 0 and -1 mark values that were not read yet
    public int nameIndexCache;
    public int returnTypeIndexCache;
    public int paramsOffsetCache = -1;
    public final DexFile dexFile;

    public EncodedMethod(DexFile dexFile, ByteReader reader, ClassItem classItem, int previousIndex, AnnotationsDirectory.AnnotationIterator methodAnnotations, AnnotationsDirectory.AnnotationIterator parameterAnnotations, int codeFlags) {
        this.dexFile = dexFile;
        this.declaringType = classItem;
        // Taken before any read, so it is the position where this entry's bytes begin.
        this.flagsOffset = reader.getOffset();
        // Indices are delta-coded: previousIndex 40 and a read delta of 3 give dataOffset 43.
        this.dataOffset = previousIndex + reader.readUleb128();
        this.accessFlags = reader.readSmallUleb128();
        this.implOffset = reader.readSmallUleb128();
        this.codeFlags = codeFlags;
        // Stored once here; getAnnotations and getParameterAnnotations reuse these results instead
        // of searching again.
        this.annotationsOffset = methodAnnotations.seekTo(this.dataOffset);
        this.annotationsIndex = parameterAnnotations.seekTo(this.dataOffset);
    }

    /**
     * Must consume exactly the three values the constructor reads per entry, or the reader will
     * not land on the next entry.
     */
    public static void skipItems(ByteReader reader, int count) {
        for (int index = 0; index < count; index++) {
            reader.skipUleb128();
            reader.skipUleb128();
            reader.skipUleb128();
        }
    }

    public final int getParamsOffset() {
        // -1, not 0, marks unread because 0 is a valid result meaning no parameter list, which
        // getParameterTypes and getParameters test with > 0.
        if (this.paramsOffsetCache == -1) {
            // Calls getReturnTypeIndex, which in turn needs getNameIndex, so one call can fill all
            // three caches.
            this.paramsOffsetCache = this.dexFile.getHeaderBuffer().readSmallUint(getReturnTypeIndex() + 8);
        }
        return this.paramsOffsetCache;
    }

    public final int getReturnTypeIndex() {
        if (this.returnTypeIndexCache == 0) {
            // The 16-bit value two bytes into the method-id entry is the proto index, which
            // getProtoIds().offsetOf turns into an entry offset.
            int i = this.dexFile.getHeaderBuffer().readUshort(getNameIndex() + 2);
            this.returnTypeIndexCache = this.dexFile.getProtoIds().offsetOf(i);
        }
        return this.returnTypeIndexCache;
    }

    @Override
    public String getDeclaringType() {
        return this.declaringType.getType();
    }

    @Override
    public Set getModifiers() {
        // kind 7 carries no modifiers
        return this.codeFlags == 7 ? Collections.emptySet() : EnumSet.copyOf(Modifier3.fromFlags(this.codeFlags));
    }

    @Override
    public int getAccessFlags() {
        return this.accessFlags;
    }

    @Override
    public Set getAnnotations() {
        return AnnotationsDirectory.getAnnotations(this.dexFile, this.annotationsOffset);
    }

    @Override
    public String getName() {
        DexFile dexFile = this.dexFile;
        // The name's string index is the 32-bit value four bytes into the method-id entry.
        return (String) dexFile.getStrings().get(dexFile.getHeaderBuffer().readSmallUint(getNameIndex() + 4));
    }

    public final int getNameIndex() {
        if (this.nameIndexCache == 0) {
            this.nameIndexCache = this.dexFile.getMethodIds().offsetOf(this.dataOffset);
        }
        return this.nameIndexCache;
    }

    @Override
    public List getParameterTypes() {
        int paramsOffset = getParamsOffset();
        if (paramsOffset > 0) {
            // A 32-bit count precedes 16-bit type indices, so position 2 of a list at offset 100
            // is read at 104 + 2 * 2 = 108.
            final int count = this.dexFile.getDataBufferView().readSmallUint(paramsOffset);
            final int start = paramsOffset + 4;
            // Type strings are looked up on each getItem call rather than collected up front.
            return new IndexedList() {
                @Override
                public String getItem(int position) {
                    return (String) EncodedMethod.this.dexFile.getTypes().get(EncodedMethod.this.dexFile.getDataBufferView().readUshort(start + (position * 2)));
                }

                @Override
                public int size() {
                    return count;
                }
            };
        }
        return Collections.emptyList();
    }

    @Override
    public List getParameters() {
        if (getParamsOffset() > 0) {
            final List parameterTypes = getParameterTypes();
            return new SequentialList() {
                @Override
                public Iterator iterator() {
                    // Builds a fresh iterator on every call that walks the types, parameter
                    // annotations and debug info together.
                    return new MethodParameterIterator(parameterTypes, EncodedMethod.this.getParameterAnnotations(), EncodedMethod.this.iterateImplementation());
                }

                @Override
                public int size() {
                    return parameterTypes.size();
                }
            };
        }
        return Collections.emptyList();
    }

    public List getParameterAnnotations() {
        return AnnotationsDirectory.getParameterAnnotations(this.dexFile, this.annotationsIndex);
    }

    @Override
    public String getReturnType() {
        // The return type's index is the 32-bit value four bytes into the proto entry.
        return (String) this.dexFile.getTypes().get(this.dexFile.getHeaderBuffer().readSmallUint(getReturnTypeIndex() + 4));
    }

    @Override
    public MethodInstructions getImplementation() {
        int i = this.implOffset;
        // An offset of 0 means the method has no implementation, and callers get null.
        if (i > 0) {
            DexFile dexFile = this.dexFile;
            return dexFile.createItemView(dexFile, this, i);
        }
        return null;
    }

    public Iterator iterateImplementation() {
        MethodInstructions implementation = getImplementation();
        if (implementation != null) {
            return implementation.iterateDebugInfo(null);
        }
        // Lets getParameters iterate methods that have no implementation.
        return Collections.emptyIterator();
    }
}
