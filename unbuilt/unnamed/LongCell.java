/*
 * Stores an eight-byte long in a byte buffer and mirrors it in a cached field, using little- or
 * big-endian order chosen at construction. setLongValue writes the cache and the bytes together,
 * while onDataChanged reloads the cache from the bytes. The int view reads the low 32 bits and
 * writes its argument as an unsigned value. Two factories build the little-endian and big-endian
 * variants.
 */
package unnamed;

public class LongCell extends ByteArrayContent implements IntCell {
    public final boolean bigEndian;
    public long value;
    public static final ContentFactory LITTLE_ENDIAN_FACTORY = () -> new LongCell(false);
    public static final ContentFactory BIG_ENDIAN_FACTORY = () -> new LongCell(true);

    public LongCell() {
        // The no-argument form is little-endian.
        this(false);
    }

    @Override
    public int get() {
        // The narrowing cast keeps only the low 32 bits, so 4294967295 reads back as -1.
        return (int) getLongValue();
    }

    public long getLongValue() {
        return this.value;
    }

    @Override
    public void onDataChanged() {
        byte[] bArr = getBytes();
        this.value = this.bigEndian ? Child.getLongBE(bArr, 0) : Child.getLongLE(bArr, 0);
    }

    @Override
    public void setValue(int i) {
        // Masks with 0xFFFFFFFF so the int is zero-extended; for example, -1 is stored as
        // 4294967295, not as -1.
        setLongValue(i & 4294967295L);
    }

    public void setLongValue(long j) {
        // Skips the byte write when the value is unchanged, which assumes the cache already
        // matches the bytes.
        if (j == this.value) {
            return;
        }
        this.value = j;
        byte[] bArr = getBytes();
        if (this.bigEndian) {
            Child.putLongBE(bArr, 0, j);
            return;
        }
        Child.putLongLE(bArr, 0, j);
    }

    @Override
    public String toString() {
        return String.valueOf(getLongValue());
    }

    public LongCell(boolean z) {
        // Asks the superclass for an 8-byte buffer, which the read and write helpers access at
        // offset 0.
        super(8);
        this.bigEndian = z;
    }
}
