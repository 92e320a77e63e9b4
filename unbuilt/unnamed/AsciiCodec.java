/*
 * Single-byte codec for US-ASCII that treats only codes below 128 as valid characters.
 */
package unnamed;

public final class AsciiCodec extends SingleByteCodec {
    public static final AsciiCodec ASCII = new AsciiCodec();

    public AsciiCodec() {
        super("US-ASCII", AsciiTable.CTYPE_TABLE, AsciiTable.LOWER_CASE_TABLE);
    }

    @Override
    public int charLength(byte[] bytes, int start, int end) {
        // Checks only the high bit of the first byte: 0x41 gives length 1, while 0xC3 gives -1.
        return (bytes[start] & 128) == 0 ? 1 : -1;
    }

    @Override
    public final byte[] getReplacementBytes() {
        return REPLACEMENT_BYTES;
    }

    @Override
    public boolean isValidPair(int code, int type) {
        // Codes of 128 and above match no type.
        if (code < 128) {
            return matchesCodeType(code, type);
        }
        return false;
    }
}
