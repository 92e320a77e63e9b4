/*
 * Decodes and encodes UTF-16 little endian for the CharsetDecoder2 base, using two bytes per
 * character or four for a surrogate pair. Since the low byte of each code unit comes first, the
 * surrogate tests look at its second byte. charLengthAt sizes the character at a position,
 * decodeCodePoint and encodeCodePoint convert, and backtrackToBoundary pulls an end position back
 * to an even offset that doesn't split a pair.
 */
package unnamed;

public final class Utf16LeCharset extends CharsetDecoder2 {
    public static final Utf16LeCharset INSTANCE = new Utf16LeCharset();

    public Utf16LeCharset() {
        super("UTF-16LE", 2, 4, CharsetErrorHandler.INSTANCE);
    }

    /**
     * Mask 0xF8 keeps the top five bits, so high bytes 0xD8 to 0xDF count as surrogates; mask 0xFC
     * narrows that to 0xD8 to 0xDB for high and 0xDC to 0xDF for low.
     */
    private static boolean isSurrogate(int firstByte) {
        return (firstByte & 0xF8) == 0xD8;
    }

    private static boolean isHighSurrogate(int firstByte) {
        return (firstByte & 0xFC) == 0xD8;
    }

    private static boolean isLowSurrogate(int firstByte) {
        return (firstByte & 0xFC) == 0xDC;
    }

    @Override
    public int backtrackToBoundary(byte[] buf, int from, int end, int remaining) {
        if (end <= from) return end;
        if (((end - from) & 1) == 1) end--;
        if (isLowSurrogate(buf[end + 1] & 0xFF) && end > from + 1) {
            end -= 2;
        }
        return end;
    }

    /**
     * Returns 2 for a unit outside the surrogate range, 4 for a high unit followed by a low one,
     * and -1 for a lone low unit or a high unit without a low one; a short span asks for more, so
     * three bytes of a pair ask for one more.
     */
    @Override
    public int charLengthAt(byte[] buf, int from, int end) {
        int avail = end - from;
        if (avail < 2) {
            return needMoreBytes(1);
        }
        int b1 = buf[from + 1] & 0xFF;
        if (!isSurrogate(b1)) {
            return 2;
        }
        if (isHighSurrogate(b1)) {
            if (avail < 4) {
                return needMoreBytes(4 - avail);
            }
            if (isLowSurrogate(buf[from + 3] & 0xFF)) {
                return 4;
            }
        }
        return -1;
    }

    @Override
    public int decodeCodePoint(byte[] buf, int pos, int end) {
        int b1 = buf[pos + 1] & 0xFF;
        if (isHighSurrogate(b1)) {
            // Each unit is rebuilt as high byte shifted by 8 plus low byte, keeping its low 10
            // bits: bytes 3D D8 00 DE give 0x3D and 0x200, so 0x10000 + 0xF400 + 0x200 = 0x1F600.
            int high = (((buf[pos + 1] & 0xFF) << 8) + (buf[pos] & 0xFF)) & 0x3FF;
            int low = (((buf[pos + 3] & 0xFF) << 8) + (buf[pos + 2] & 0xFF)) & 0x3FF;
            return 0x10000 + (high << 10) + low;
        }
        return ((buf[pos + 1] & 0xFF) << 8) + (buf[pos] & 0xFF);
    }

    @Override
    public int encodeCodePoint(int ch, byte[] buf, int pos) {
        if (ch > 0xFFFF) {
            // Adding 0xD7C0 to ch >>> 10 folds in the subtraction of 0x10000: for 0x1F600, 0x7D +
            // 0xD7C0 = 0xD83D and 0x200 + 0xDC00 = 0xDE00, each written low byte first.
            int high = (ch >>> 10) + 0xD7C0;
            int low = (ch & 0x3FF) + 0xDC00;
            buf[pos] = (byte) (high & 0xFF);
            buf[pos + 1] = (byte) ((high >>> 8) & 0xFF);
            buf[pos + 2] = (byte) (low & 0xFF);
            buf[pos + 3] = (byte) ((low >>> 8) & 0xFF);
            return 4;
        }
        // Code points up to 0xFFFF become one unit, low byte first.
        buf[pos] = (byte) (ch & 0xFF);
        buf[pos + 1] = (byte) ((ch & 0xFF00) >>> 8);
        return 2;
    }

    @Override
    public int getEncodedLength(int codePoint) {
        return (codePoint > 0xFFFF) ? 4 : 2;
    }

    @Override
    public int[] createBuffer(int count, CounterHolder outCount) {
        outCount.count = 0;
        return super.allocateCodes(count);
    }

    @Override
    public boolean isNewline(byte[] buf, int from, int to) {
        // A newline matches only as 0A 00 starting at from, and both bytes must lie before to.
        int n = from + 1;
        return n < to && buf[from] == (byte) 0x0A && buf[n] == (byte) 0x00;
    }

    @Override
    public boolean isTerminator(byte[] buf, int from, int to) {
        return false;
    }

    @Override
    public int decodeAscii(int max, byte[] dst, CounterHolder holder, int pos, byte[] ascii) {
        // A unit whose high byte is zero and low byte is ASCII is mapped through
        // AsciiTables.CASE_FOLD into ascii, holder advances two bytes and 2 is returned; other
        // units go to the base method.
        if (AsciiChars.isAscii(dst[holder.count] & 0xFF) && dst[holder.count + 1] == 0) {
            ascii[0] = AsciiTables.CASE_FOLD[dst[holder.count] & 0xFF];
            ascii[1] = 0;
            holder.count += 2;
            return 2;
        }
        return super.decodeAscii(max, dst, holder, pos, ascii);
    }
}
