/*
 * Measures text width in pixels through a PaintMeasurer, caching single-character widths in a
 * table indexed by char. measureTextWidth sums per-character widths, rounding each one up to a
 * thousandth of a pixel. Chars that isSurrogate flags are measured either as one four-char glyph
 * or up to two at a time. With kerning on, chars that have an emoji sequence are measured as that
 * sequence's characters.
 */
package unnamed;

import android.util.SparseArray;

public class TextWidthMeasurer {
  // cache for 16-bit (BMP) characters
  public final float[] widthCache = new float[Character.MAX_VALUE + 1];

  public final char[] charBuffer = new char[10];
  public final float[] widthBuffer = new float[10];

  public final SparseArray sparseCache = new SparseArray<>();

  /**
   * Only these three leading surrogate values count; other surrogates are measured one char at a
   * time.
   */
  public static boolean isSurrogate(char ch) {
    switch (ch) {
      case '\ud83c':
      case '\ud83d':
      case '\ud83e':
        return true;
    }
    return false;
  }

  public final int tabWidth;
  public boolean kerning;

  public TextWidthMeasurer(int tabWidth) {
    this.tabWidth = tabWidth;
  }

  public boolean getKerning() {
    return this.kerning;
  }

  public float measureCharWidth(char ch, PaintMeasurer paint) {
    float result;
    int tabWidth = 1;
    // A tab is measured as a space times tabWidth, so with tabWidth 4 and a space width of 5.5 the
    // result is 22.
    if (ch == '\t') {
      ch = ' ';
      tabWidth = this.tabWidth;
    }
    result = this.widthCache[ch];
    // A cached 0 means not yet measured, so a char whose real width is 0 is measured again on
    // every call.
    if (result == 0) {
      this.charBuffer[0] = ch;
      result = paint.measureText(this.charBuffer, 0, 1);
      this.widthCache[ch] = result;
    }
    result *= tabWidth;
    return result;
  }

  public float measureTextWidth(CharSequence text, int start, int end, PaintMeasurer paint) {
    long result = 0; // summed in thousandths of a pixel

    for (int i = start; i < end; i++) {
      char ch = text.charAt(i);
      if (isSurrogate(ch)) {
        // The four-char window is tried only when it fits before end.
        if (i + 4 <= end) {
          paint.getTextWidths(text, i, i + 4, widthBuffer);
          // Detect a single glyph
          if (widthBuffer[0] > 0 && widthBuffer[1] == 0 && widthBuffer[2] == 0
              && widthBuffer[3] == 0) {
            result += Math.ceil(widthBuffer[0] * 1000);
            // The loop incrementer already skip one
            i += 3;
            continue;
          }
        }
        // Otherwise measure at most two chars together
        int charNumber = Math.min(end, i + 2) - i;
        for (int j = 0; j < charNumber; j++) {
          charBuffer[j] = text.charAt(i + j);
        }
        result += Math.ceil(paint.measureText(charBuffer, 0, charNumber) * 1000);
        // The loop incrementer already skip one
        i += charNumber - 1;
      } else if (this.getKerning() && EmojiSequences.isEmojiSequence(ch)) {
        String emojiSequence = EmojiSequences.getEmojiSequence(ch);
        for (int j = 0; j < emojiSequence.length(); j++) {
          result += Math.ceil(this.measureCharWidth(emojiSequence.charAt(j), paint) * 1000);
        }
      } else {
        result += Math.ceil(this.measureCharWidth(ch, paint) * 1000);
      }
    }
    // Each part is rounded up in thousandths before summing, so widths 1.2345 and 2.0001 add up as
    // 1235 and 2001, and the method returns 3.236.
    return result / 1000f;
  }

  public void setKerning(boolean kerning) {
    this.kerning = kerning;
  }
}
