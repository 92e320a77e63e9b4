/*
 * Refers to a type by its position in the dex file's type list, and getType looks the name up
 * there.
 */
package unnamed;

public class TypeIdItem extends TypeItem {
    public final DexFile2 dexFile;

    public final int typeIndex;

    public TypeIdItem(DexFile2 dexFile, int typeIndex) {
        this.dexFile = dexFile;
        this.typeIndex = typeIndex;
    }

    @Override
    public void verify() throws ParseException2.ParseError {
        // With 10 types, index 9 passes while 10 fails with the message type@10.
        if (this.typeIndex < 0 || this.typeIndex >= this.dexFile.getTypeList().size()) {
            throw new ParseException2.ParseError("type@" + this.typeIndex);
        }
    }

    @Override
    public String getType() {
        return (String) this.dexFile.getTypeList().get(this.typeIndex);
    }
}
