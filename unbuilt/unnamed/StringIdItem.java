/*
 * Reads a string-id entry as two consecutive ints from a cursor, the string index first and the
 * offset second; getString resolves the index through the dex file's string list, while getOffset
 * returns the raw offset.
 */
package unnamed;

public class StringIdItem extends BaseSettings {

    public final DexFile2 dexFile;
    public final int stringIndex;
    public final int stringOffset;

    public StringIdItem(DexFile2 dexFile, Cursor cursor) {
        this.dexFile = dexFile;
        stringIndex = cursor.nextInt();
        stringOffset = cursor.nextInt();
    }

    @Override
    public String getString() {
        return (String) dexFile.getStringList().get(stringIndex);
    }

    @Override
    public int getOffset() {
        return stringOffset;
    }
}
