/*
 * Reads an int index at offset+1 once at construction and wraps it with the file in a new
 * statement on every getValue call.
 */
package unnamed;

public class IndexedReference
extends IndexedReferenceBase {
    public final DexFile file;
    public final int index;

    public IndexedReference(DexFile file, DataReader dataReader, int offset) {
        this.file = file;
        this.index = dataReader.readInt(offset + 1);
    }

    @Override
    public Statement getValue() {
        return new IndexedStatement(this.file, this.index);
    }
}
