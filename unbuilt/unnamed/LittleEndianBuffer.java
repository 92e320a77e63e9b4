/*
 * Reads bytes, little-endian shorts and ints from the parent's byte array. Static helpers compare
 * byte arrays, treating null as empty and, in one variant, ignoring trailing zeros.
 */
package unnamed;

public class LittleEndianBuffer extends ByteArrayContent {
    /**
     * Null and empty arrays are equal to each other; null against {0} is still false.
     */
    public static boolean bytesEqualExact(byte[] v2, byte[] v3) {
        if (v2 == v3) {
            return true;
        }
        if (v2 == null || v2.length == 0) {
            return v3 == null || v3.length == 0;
        }
        if (v3 != null && v3.length != 0) {
            if (v2.length != v3.length) {
                return false;
            }
            for (int i = 0; i < v2.length; i++) {
                if (v2[i] != v3[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * {1, 2, 0, 0} equals {1, 2}, but {0, 1} does not equal {1}, because only trailing zeros are
     * dropped.
     */
    public static boolean bytesEqualTrimmed(byte[] v2, byte[] v3) {
        if (v2 == v3) {
            return true;
        }
        return bytesEqualExact(trimTrailingZeros(v2), trimTrailingZeros(v3));
    }

    /**
     * The length ends one past the last non-zero byte, so {0, 5, 0} becomes {0, 5}, and an
     * all-zero array becomes empty.
     */
    public static byte[] trimTrailingZeros(byte[] v3) {
        if (v3 == null) {
            return new byte[0];
        }
        int length = 0;
        for (int i = 0; i < v3.length; i++) {
            if (v3[i] != 0) {
                length = i + 1;
            }
        }
        byte[] bArr = new byte[length];
        if (length > 0) {
            System.arraycopy(v3, 0, bArr, 0, length);
        }
        return bArr;
    }

    public LittleEndianBuffer() {
        this(0);
    }

    public byte getByte(int index) {
        return getData2()[index];
    }

    public int getUnsignedByte(int index) {
        return getByte(index) & 255;
    }

    public final byte[] getBytes(int v5, int v6) {
        byte[] data2 = getData2();
        byte[] bArr = new byte[v6];
        if (v6 >= 0) {
            System.arraycopy(data2, v5, bArr, 0, v6);
        }
        return bArr;
    }

    public final int getIntLE(int i) {
        byte[] data2 = getData2();
        // Fewer than four bytes from i yields 0 instead of an exception.
        if (i + 4 > data2.length) {
            return 0;
        }
        // Bytes 01 02 03 04 give 0x04030201; masking each byte with 255 stops sign extension from
        // spilling into higher bits.
        return (data2[i] & 255) | ((data2[i + 1] & 255) << 8) | ((data2[i + 2] & 255) << 16) | ((data2[i + 3] & 255) << 24);
    }

    public final short getShortLE(int i) {
        byte[] data2 = getData2();
        return (short) ((data2[i] & 255) | ((data2[i + 1] & 255) << 8));
    }

    public final int getUnsignedShortLE(int i) {
        // Bytes FF FF read as short -1 and become 65535 here.
        return 65535 & getShortLE(i);
    }

    public final void setLength(int i) {
        if (i < 0) {
            i = 0;
        }
        resize(i);
    }

    public final int size() {
        return getLength();
    }

    @Override
    public String toString() {
        return "size=" + size();
    }

    public LittleEndianBuffer(int i) {
        super(i);
    }
}
