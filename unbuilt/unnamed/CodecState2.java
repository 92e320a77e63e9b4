/*
 * Resettable bundle of fixed-size int and short arrays, scalar position and bit fields, and a
 * window array reference. reset zeroes every array over its full allocated length, clears each
 * scalar and sets the window to null. copyFrom makes this object match another by copying the
 * scalars and the array contents into this object's own arrays, while the window array is shared,
 * not copied. The lengths passed (6, 36, 36, 48) equal the allocated sizes, so resizing an array
 * means updating both methods.
 */
package unnamed;

public class CodecState2 {
    public final int[] counts = new int[6];
    public final int[] codes = new int[36];
    public final short[] codeLengths = new short[36];
    public final short[] table = new short[48];
    public int inputPos = 0;
    public int outputPos = 0;
    public int lastFlag = 0;
    public int bits = 0;
    public int bitCount = 0;
    public int distance = 0;
    public int length = 0;
    public int literal = 0;
    public short[] window = null;

    public void reset() {
        ArrayFill.fillInts(this.counts, 0, 6);
        ArrayFill.fillInts(this.codes, 0, 36);
        ArrayFill.fillShorts(this.codeLengths, (short)0, 36);
        ArrayFill.fillShorts(this.table, (short)0, 48);
        this.inputPos = 0;
        this.outputPos = 0;
        this.lastFlag = 0;
        this.bits = 0;
        this.bitCount = 0;
        this.distance = 0;
        this.length = 0;
        this.literal = 0;
        this.window = null;
    }

    public void copyFrom(CodecState2 other) {
        this.inputPos = other.inputPos;
        this.outputPos = other.outputPos;
        this.lastFlag = other.lastFlag;
        this.bits = other.bits;
        this.bitCount = other.bitCount;
        this.distance = other.distance;
        this.length = other.length;
        this.literal = other.literal;
        this.window = other.window;
        System.arraycopy(other.counts, 0, this.counts, 0, 6);
        System.arraycopy(other.codes, 0, this.codes, 0, 36);
        System.arraycopy(other.codeLengths, 0, this.codeLengths, 0, 36);
        System.arraycopy(other.table, 0, this.table, 0, 48);
    }
}
