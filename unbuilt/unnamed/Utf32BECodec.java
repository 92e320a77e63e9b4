/*
 * Big-endian UTF-32 codec with four-byte units. readInt32 and writeInt32 put the most significant
 * byte first. A fast decode path handles units whose top three bytes are zero and whose low byte
 * passes the byte check, mapping that byte through a lookup table; any other unit goes to the base
 * class.
 */
package unnamed;

public final class Utf32BECodec
extends UnicodeCodecBase {
    public static Utf32BECodec INSTANCE = new Utf32BECodec();

    public Utf32BECodec() {
        super("UTF-32BE", 4);
    }

    @Override
    public int decodeUnit(int code, byte[] bytes, CounterHolder counterHolder, int end, byte[] output) {
        int position = counterHolder.count;
        if (!ByteClassifier.isValidByte(bytes[position + 3] & 0xFF) || bytes[position + 2] != 0 || bytes[position + 1] != 0 || bytes[position] != 0) return super.decodeUnit(code, bytes, counterHolder, end, output);
        output[0] = 0;
        output[1] = 0;
        output[2] = 0;
        output[3] = AsciiTable.table[bytes[position + 3] & 0xFF];
        // Advances the caller's counter holder in place by one unit of four bytes.
        counterHolder.count = position + 4;
        return 4;
    }

    @Override
    public int readInt32(byte[] bytes, int offset, int end) {
        // Example: bytes 00 01 02 03 give ((0*256+1)*256+2)*256+3 = 66051.
        return (((bytes[offset] & 0xFF) * 256 + (bytes[offset + 1] & 0xFF)) * 256 + (bytes[offset + 2] & 0xFF)) * 256 + (bytes[offset + 3] & 0xFF);
    }

    @Override
    public int writeInt32(int code, byte[] bytes, int offset) {
        bytes[offset] = (byte)((0xFF000000 & code) >>> 24);
        bytes[offset + 1] = (byte)((0xFF0000 & code) >>> 16);
        bytes[offset + 2] = (byte)((0xFF00 & code) >>> 8);
        bytes[offset + 3] = (byte)(code & 0xFF);
        return 4;
    }

    @Override
    public boolean isValidStart(byte[] bytes, int offset, int end) {
        // True only when a whole unit fits before end and its bytes are 00 00 00 0A, the value 10
        // in big-endian order.
        return offset + 3 < end && bytes[offset + 3] == 10 && bytes[offset + 2] == 0 && bytes[offset + 1] == 0 && bytes[offset + 0] == 0;
    }
}
