/*
 * Finds the bounds of the line holding an index by scanning for a newline backward and forward;
 * the newline belongs to the line it ends.
 */
package unnamed;

public abstract class CharSequenceLines {
   public static final int lineStart(CharSequence text, int index) {
      for (; index > 0; index--) {
         if (text.charAt(index - 1) == '\n') {
            return index;
         }
      }
      return 0;
   }

   public static final int lineEnd(CharSequence text, int index) {
      int length = text.length();
      for (; index < length; index++) {
         if (text.charAt(index) == '\n') {
            return index;
         }
      }
      return text.length();
   }

   /**
    * For text ab, newline, cd (length 5), index 4 yields start 3 and end 5, while index 2, the
    * newline, yields 0 and 2.
    */
   public static final long lineRange(CharSequence text, int index) {
      return TextRanges.create(lineStart(text, index), lineEnd(text, index));
   }
}
