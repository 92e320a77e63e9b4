/*
 * Records where parsing failed and renders it as the source name, 1-based line and column, and a
 * snippet with a caret under the error. The snippet walks outward from position over codePoints
 * until it reaches a line break, an end of the input or half the width. A side that is cut short
 * is marked with " ... ".
 */
package unnamed;

import java.io.Serializable;

public final class ParseErrorLocation implements Serializable {
   public final String name;
   public final int offset;
   public final int line;
   public final int column;
   public final int[] codePoints;
   /**
    * This is an index into codePoints; if it equals codePoints.length, the rightward walk stops at
    * once.
    */
   public final int position;

   public ParseErrorLocation(String name, int offset, int line, int column, int[] codePoints, int position) {
      this.name = name;
      this.offset = offset;
      this.line = line;
      this.column = column;
      this.codePoints = codePoints;
      this.position = position;
   }

   public String getSnippet() {
      return this.buildSnippet(4, 75);
   }

   /**
    * Take width 75 and position 100 on a long line: halfWidth is 36.5. The left walk stops at 64
    * and moves forward 4 to 68, and the right walk stops at 136 and backs up to 132. Code points
    * 68 to 131 are shown between the ellipses.
    */
   public String buildSnippet(int indent, int width) {
      float halfWidth = (float)width / 2.0F;
      halfWidth -= 1.0F;
      int start = this.position;

      String prefix;
      while(true) {
         if (start > 0 && !this.isLineBreak(this.codePoints[start - 1])) {
            if ((float)(this.position - start + 1) > halfWidth) {
               prefix = " ... ";
               start += 4;
               break;
            }

            --start;
            continue;
         }

         prefix = "";
         break;
      }

      int end = this.position;
      String suffix;
      while(true) {
         if (end < this.codePoints.length && !this.isLineBreak(this.codePoints[end])) {
            if ((float)(end + 1 - this.position) > halfWidth) {
               suffix = " ... ";
               end -= 4;
               break;
            }

            ++end;
            continue;
         }

         suffix = "";
         break;
      }

      StringBuilder builder = new StringBuilder();

      int i;
      for(i = 0; i < indent; ++i) {
         builder.append(" ");
      }

      builder.append(prefix);

      for(i = start; i < end; ++i) {
         builder.appendCodePoint(this.codePoints[i]);
      }

      builder.append(suffix);
      builder.append("\n");

      // Pad the caret line so that "^" sits under the error position.
      for(i = 0; i < this.position + indent - start + prefix.length(); ++i) {
         builder.append(" ");
      }

      builder.append("^");
      return builder.toString();
   }

   public int getColumn() {
      return this.column;
   }

   public int getLine() {
      return this.line;
   }

   public final boolean isLineBreak(int codePoint) {
      return CharProperties.LINE_BREAKS.matches(codePoint);
   }

   public String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      String snippet = this.getSnippet();
      StringBuilder builder = new StringBuilder();
      builder.append(" in ");
      builder.append(this.name);
      builder.append(", line ");
      // The stored line and column are 0-based, and the message shows them 1-based.
      builder.append(this.line + 1);
      builder.append(", column ");
      builder.append(this.column + 1);
      builder.append(":\n");
      builder.append(snippet);
      return builder.toString();
   }
}
