/*
 * Holds a paragraph's wrapping flag, alignment and indent in public fields, each with a plain
 * setter and no validation.
 */
package unnamed;

public class TextParagraph extends ParagraphBase {
   public boolean wrapText;
   public TextParagraph.Alignment alignment;
   public int indent;

   public void setAlignment(TextParagraph.Alignment value) {
      this.alignment = value;
   }

   public void setWrapText(boolean value) {
      this.wrapText = value;
   }

   public void setIndent(int value) {
      this.indent = value;
   }

   public static enum Alignment {
      LEFT,
      CENTER,
      RIGHT;

      /**
       * Returns a new array on each call, in declaration order.
       */
      public static TextParagraph.Alignment[] all() {
         return new TextParagraph.Alignment[]{LEFT, CENTER, RIGHT};
      }
   }
}
