/*
 * Maps bold and italic flags to a typeface style int: bold contributes 1 and italic 2, so both
 * together give 3.
 */
package unnamed;

public abstract class FlagUtils {
   public static final int toTypefaceStyle(boolean bold, boolean italic) {
      byte style;
      if (italic && bold) {
         style = 3;
      } else if (bold) {
         style = 1;
      } else if (italic) {
         style = 2;
      } else {
         style = 0;
      }

      return style;
   }

   public static final Colors getBoldWeight(Colors.Builder builder) {
      return builder.getBold();
   }

   public static final int getTypefaceStyle(Colors weight, int style) {
      // Counts as bold when the weight compares at or above the bold weight taken from
      // Colors.FontFamilyDefaults.
      return toTypefaceStyle(weight.compareTo(getBoldWeight(Colors.FontFamilyDefaults)) >= 0, ParagraphStyle.isSame(style, ParagraphStyle.Companion.getItalic()));
   }
}
