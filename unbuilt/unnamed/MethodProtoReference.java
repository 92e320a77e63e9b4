/*
 * Reads a method prototype lazily from a dex file by its proto index. validate() checks the index
 * against the proto section size. The type getters read fields of the proto entry at its section
 * offset and resolve type indexes through the type section.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class MethodProtoReference extends MethodSignature {
    public final DexFile2 dexFile;
    public final int protoIndex;

    public MethodProtoReference(DexFile2 dexFile, int protoIndex) {
        this.dexFile = dexFile;
        this.protoIndex = protoIndex;
    }

    @Override
    public void validate() throws ParseException2.ParseError {
        if (protoIndex < 0 || protoIndex >= dexFile.getProtoSection().size()) {
            throw new ParseException2.ParseError("proto@" + protoIndex);
        }
    }

    @Override
    public List getParameterTypes() {
        // The word at entry offset + 8 is used as a data-buffer position: its first uint is the
        // parameter count and entries begin 4 bytes later. A value of 0 or less gives an empty
        // immutable list.
        int protoIdAndLength = dexFile.getBuffer().readSmallUint(dexFile.getProtoSection().getOffset(protoIndex) + 8);
        if (protoIdAndLength > 0) {
            int listStart = protoIdAndLength + 4;
            final int size = dexFile.getDataBuffer().readSmallUint(protoIdAndLength);
            return new FixedSizeList() {
                @Override
                public int size() { return size; }

                @Override
                public String getParameterType(int index) {
                    // Entries are 2-byte type indexes, so index 3 is read at listStart + 6.
                    int typeIndex = dexFile.getDataBuffer().readUshort(listStart + (index * 2));
                    return (String) dexFile.getTypeSection().get(typeIndex);
                }
            };
        } else {
            return ImmutableList.of();
        }
    }

    @Override
    public String getReturnType() {
        // The return type index is the word at entry offset + 4.
        int returnTypeIndex = dexFile.getBuffer().readSmallUint(dexFile.getProtoSection().getOffset(protoIndex) + 4);
        return (String) dexFile.getTypeSection().get(returnTypeIndex);
    }
}
