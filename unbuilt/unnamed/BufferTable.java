/*
 * Reads fields of a record starting at position in a DexFile's data buffer: ints at position+4 and
 * position+8, and an offset at position itself.
 */
package unnamed;

public class BufferTable
{
    public final DexFile buffer;
    public final int position;

    public BufferTable(final DexFile buffer, final int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int getFirstField() {
        return this.buffer.getDataBufferView().getInt(this.position + 4);
    }

    public int getSecondField() {
        return this.buffer.getDataBufferView().getInt(this.position + 8);
    }

    public int getRootOffset() {
        return this.buffer.getDataBufferView().getOffset(this.position);
    }
}
