/*
 * Reads an index from the cursor at construction; each getValue wraps it with the file in a new
 * MethodHandleItem.
 */
package unnamed;

public class MethodHandleOrderedValue extends AbstractOrderedValue {
    public final DexFile2 type;

    public final int index;

    public MethodHandleOrderedValue(DexFile2 type, Cursor cursor, int size) {
        this.type = type;
        this.index = cursor.readInt(size + 1);
    }

    @Override
    public Value getValue() {
        return new MethodHandleItem(this.type, this.index);
    }
}
