/*
 * Holds mutable encoder state in public fields: a position, a match length, a hash head and count,
 * and three short tables, of which only hashTable is allocated (16 entries) at construction.
 */
package unnamed;

public class EncoderState {
    public int position;
    public short matchLength;
    public int hashHead;
    public int hashCount;

    public short[] hashTable;
    public short[] prevTable;
    public short[] chainTable;

    public EncoderState() {
        position = 0;
        matchLength = 0;
        hashHead = 0;
        hashCount = 0;
        hashTable = new short[16];
        prevTable = null;
        chainTable = null;
    }
}
