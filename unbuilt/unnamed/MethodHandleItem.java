/*
 * Reads one method-handle entry from a dex file on demand: the constructor records the index and
 * looks up its item offset, getHandleType reads the int at that offset, and getInstruction reads
 * the int four bytes later as a field or method index. verify checks the index against the section
 * size and then that the reference can be built.
 */
package unnamed;

public class MethodHandleItem extends BaseMethodHandle {

    public final DexFile2 dexFile;
    public final int index;
    public final int offset;

    public MethodHandleItem(DexFile2 dexFile, int index) {
        this.dexFile = dexFile;
        this.index = index;
        offset = dexFile.getMethodHandleSection().getItemOffset(index);
    }

    @Override
    public void verify() throws ParseException2.ParseError {
        if (index < 0 || index >= dexFile.getMethodHandleSection().size()) {
            throw new ParseException2.ParseError("methodhandle@" + index);
        }
        // Building the reference performs the same reads as a real lookup, so a ReadException
        // there is rethrown as a ParseError naming this handle's index, with the original as
        // cause.
        try {
            getInstruction();
        } catch (ReadException ex) {
            throw new ParseException2.ParseError("methodhandle@" + index, ex);
        }
    }

    @Override
    public int getHandleType() {
        return dexFile.getBuffer().readInt(offset);
    }

    @Override
    public ParseException2 getInstruction() {
        int methodOrFieldIndex =
                dexFile.getBuffer().readInt(offset + 4);

        // handle types 0-3 refer to fields, 4-8 to methods
        switch (getHandleType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return new DexFieldRef(dexFile, methodOrFieldIndex);
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return new DexMethodRef(dexFile, methodOrFieldIndex);
            // For any other type value Errors.raise is called, and null is returned if that call
            // comes back.
            default: {
                Errors.raise(
                        "Invalid method handle type: %d", new Object[]{getHandleType()});
                return null;
            }
        }
    }
}
