/*
 * Fixed four-byte little-endian codec whose decodeFirst maps ASCII code points through a
 * case-folding table, with reads, writes and line-feed checks done on whole four-byte units.
 */
package unnamed;

/**
 * UTF-32LE: each code point occupies 4 bytes, least significant byte first.
 */
public final class Utf32LeCodec extends FixedWidthEncoding {

  public static Utf32LeCodec INSTANCE = new Utf32LeCodec();

  public Utf32LeCodec() {
    super("UTF-32LE", 4);
  }

  @Override
  public int decodeFirst(int maxLength, byte[] src,
      CounterHolder l, int cp, byte[] out) {
    // The fast path applies only when the low byte is ASCII and the three higher bytes are zero;
    // the folded byte replaces the low one, l.count advances by 4 and 4 is returned.
    int base = l.count;
    // ASCII characters are mapped through the table directly
    if (CharClass.isAscii(src[base] & 0xFF) && src[base + 1] == 0
        && src[base+2] == 0 && src[base+3] == 0) {
      out[0] = AsciiTable.CASE_FOLD[src[base] & 0xFF];
      out[1] = 0;
      out[2] = 0;
      out[3] = 0;
      l.count += 4;
      return 4;
    } else {
      return super.decodeFirst(maxLength, src, l, cp, out);
    }
  }

  @Override
  public int readCodePoint(byte[] src, int ix, int len) {
    // Bytes are combined from the highest down; bytes 0x00 0x01 0x00 0x00 give b3 = 0, b2 = 1, and
    // a result of 1 * 256 + 0 = 256.
    int b3 = (src[ix+3] & 0xFF) * 256 + (src[ix+2] & 0xFF);
    int b2 = b3 * 256 + (src[ix+1] & 0xFF);
    return b2 * 256 + (src[ix] & 0xFF);
  }

  @Override
  public int writeCodePoint(int cp, byte[] dst, int ix) {
    dst[ix] = (byte) (cp & 0xFF);
    dst[ix + 1] = (byte) ((cp & 0xFF00) >>> 8);
    dst[ix + 2] = (byte) ((cp & 0xFF0000) >>> 16);
    dst[ix + 3] = (byte) ((cp & 0xFF000000) >>> 24);
    return 4;
  }

  @Override
  public boolean isLineFeedAt(byte[] buf, int idx, int firstinvIdx) {
    // idx+3 < firstinvIdx requires all four bytes of the unit to lie before that limit.
    return idx+3 < firstinvIdx
        && buf[idx+3] == 0x00
        && buf[idx+2] == 0x00
        && buf[idx+1] == 0x00
        && buf[idx] == '\n';
  }
}
