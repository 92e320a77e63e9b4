/*
 * Static wrappers that forward directly to Character's code-point helpers: charCount, codePointAt
 * and codePointBefore.
 */
package unnamed;

public abstract class CodePointKt {
   public static final int codePointCharCount(int codePoint) {
      return Character.charCount(codePoint);
   }

   public static final int codePointAt(CharSequence text, int index) {
      return Character.codePointAt(text, index);
   }

   public static final int codePointBefore(CharSequence text, int index) {
      return Character.codePointBefore(text, index);
   }
}
