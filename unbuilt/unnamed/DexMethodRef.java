/*
 * Reads a method's declaring type, name, return type and parameter types from a v23 file on
 * demand, by method index. The position comes from dexFile.A().a(methodIndex). Fields at that
 * position plus 0, 2 and 4 are read through dexFile.s() and resolved through dexFile.E() or
 * dexFile.D(). The proto index is looked up on first use and kept in protoIndex.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class DexMethodRef extends m60 {
    public final v23 dexFile;
    public final int methodIndex;
    public int protoIndex;

    public DexMethodRef(v23 dexFile, int index) {
        this.dexFile = dexFile;
        this.methodIndex = index;
    }

    private int loadProtoIndex() {
        // 0 stands for not yet loaded, so a stored proto index of 0 is looked up again on every
        // call.
        if (protoIndex == 0) {
            this.protoIndex = dexFile.C().a(
                dexFile.s().i(dexFile.A().a(methodIndex) + 2));
        }
        return protoIndex;
    }

    @Override
    public String a() {
        return (String) dexFile.E().get(dexFile.s().i(dexFile.A().a(methodIndex)));
    }

    @Override
    public void g() throws i79.a {
        // Valid indices run from 0 to dexFile.A().size() - 1. Anything else raises i79.a carrying
        // the index.
        if (methodIndex < 0 || methodIndex >= dexFile.A().size()) {
            throw new i79.a("method@" + methodIndex);
        }
    }

    @Override
    public String getName() {
        return (String) dexFile.D().get(dexFile.s().g(dexFile.A().a(methodIndex) + 4));
    }

    @Override
    public List getParameterTypes() {
        int protoIndex = loadProtoIndex();
        int offset = this.dexFile.s().g((protoIndex + 8));
        // An offset of 0 or less yields an empty immutable list. Otherwise a count sits at offset
        // and 2-byte entries follow from offset+4. Entry 3, for example, is read at offset+10 when
        // the returned list is accessed.
        if (offset > 0) {
            int size = this.dexFile.u().g(offset);
            final int base = offset + 4;
            return new k44() {

                @Override
                public String a(int index) {
                    return (String) dexFile.E().get(dexFile.u().i(base + (index * 2)));
                }

                @Override
                public int size() {
                    return size;
                }
            };
        } else {
            return ImmutableList.of();
        }
    }

    @Override
    public String getReturnType() {
        int protoIndex = loadProtoIndex();
        return (String) dexFile.E().get(
            dexFile.s().g((protoIndex + 4)));
    }
}
