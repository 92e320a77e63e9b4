/*
 * Reads little-endian signed and unsigned integers of one, two, four and eight bytes from a byte
 * array. Every offset is taken relative to a base position fixed at construction. The two uint
 * readers do not throw on values out of their range: they pass the absolute offset to k93.a and
 * return 0. subReader hands this reader and an offset to d93.
 */
package unnamed;

/**
 * Provides a constrained view into a segment of a {@code byte[]} array.
 */
public class ByteReader {
    public final byte[] data;
    public final int offset;

    public ByteReader(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    public ByteReader(byte[] data) {
        this(data, 0);
    }

    public int readByte(int offset) {
        return data[this.offset + offset];
    }

    public int readUByte(int offset) {
        return readByte(offset) & 0xff;
    }

    public int readShort(int offset) {
        int i = this.offset + offset;
        // Only the high byte is left unmasked, so its sign spreads into the int: bytes 0x34, 0x92
        // give 0xffff9234, which is negative.
        return (data[i] & 0xff) |
               (data[i + 1] << 8);
    }

    public int readUShort(int offset) {
        // Masking to 16 bits undoes that sign extension, so 0xffff9234 becomes 0x9234.
        return readShort(offset) & 0xffff;
    }

    public int readInt(int offset) {
        int i = this.offset + offset;
        return (data[i] & 0xff) |
               ((data[i + 1] & 0xff) << 8) |
               ((data[i + 2] & 0xff) << 16) |
               (data[i + 3] << 24);
    }

    public long readLong(int offset) {
        int i = this.offset + offset;
        // From byte 3 on, the mask is a long. An int shifted by 24 could set the sign bit and
        // sign-extend into the long, and int shifts of 32 or more wrap their count.
        long low = (data[i] & 0xff) |
                   ((data[i + 1] & 0xff) << 8) |
                   ((data[i + 2] & 0xff) << 16) |
                   ((data[i + 3] & 0xffL) << 24) |
                   ((data[i + 4] & 0xffL) << 32) |
                   ((data[i + 5] & 0xffL) << 40) |
                   ((data[i + 6] & 0xffL) << 48);
        // The top byte is cast without a mask, so its sign becomes the sign of the whole result.
        return ((long) data[i + 7] << 56) | low;
    }

    public int readUInt(int offset) {
        final int i = this.offset + offset;
        int value = ((data[i] & 0xff)) |
                    ((data[i + 1] & 0xff) << 8) |
                    ((data[i + 2] & 0xff) << 16) |
                    (data[i + 3] << 24);

        // Accepted results run from 0 to Integer.MAX_VALUE. Any value with the top bit set, such
        // as ff ff ff ff read as -1, lands here and yields 0.
        if (value < 0) {
            k93.a("Encountered small uint that is out of range at offset 0x%x", new Object[]{i});
            return 0;
        }

        return value;
    }

    public int readOptionalUInt(final int offset) {
        final int i = this.offset + offset;

        int value = ((data[i] & 0xff)) |
                    ((data[i + 1] & 0xff) << 8) |
                    ((data[i + 2] & 0xff) << 16) |
                    (data[i + 3] << 24);

        // Same as readUInt except that -1 is also accepted, so ff ff ff ff returns -1. Anything
        // below -1 gives 0.
        if (value < -1) {
            k93.a("Encountered optional uint that is out of range at offset 0x%x", new Object[]{i});
            return 0;
        }

        return value;
    }

    public int getOffset() {
        return this.offset;
    }

    public d93 subReader(int offset) {
        return new d93(this, offset);
    }
}
