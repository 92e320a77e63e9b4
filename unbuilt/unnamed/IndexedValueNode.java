/*
 * Value node that stores the cursor offset at position i + 1 and wraps it with dexFile in a new
 * IndexedValue on each getValue call.
 */
package unnamed;

public class IndexedValueNode extends AbstractValueNode {
    public final DexFile2 dexFile;
    public final int valueIndex;

    public IndexedValueNode(DexFile2 dexFile, Cursor cursor, int i) {
        this.dexFile = dexFile;
        this.valueIndex = cursor.getOffsetAt(i + 1);
    }

    @Override
    public ValueRef getValue() {
        return new IndexedValue(this.dexFile, this.valueIndex);
    }
}
