/*
 * Tests whether a highlighted text matches across its full range, from 0 to its length.
 */
package unnamed;

public abstract class TextMatchers {

   public static final boolean matchesEntirely(HighlightedText text) {
      return text.matches(0, text.length());
   }
}
