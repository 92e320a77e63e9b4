package unnamed;

/**
 * One-byte content read as an unsigned int and written by truncation.
 */
public class UnsignedByte extends ByteArrayContent implements IntCursor {
    public static final Factory FACTORY = UnsignedByte::new;

    public UnsignedByte() {
        super(1);
    }

    @Override
    public void set(int i) {
        // Only the low 8 bits are kept; 300 is stored as 44.
        setByte((byte) i);
    }

    @Override
    public int get() {
        // Masking with 255 turns the stored byte into 0 to 255, so a byte of -1 reads as 255.
        return getByte() & 255;
    }

    public byte getByte() {
        return getData()[0];
    }

    public void setByte(byte b) {
        getData()[0] = b;
    }

    public String getHexString() {
        return ErrorFormatter.formatByte(getByte());
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the signed byte, so the value get returns as 255 shows here as -1.
        return String.valueOf((int) getByte());
    }
}
