/*
 * Maps each of two prefixes to a pair of characters, either of which identifies it; fromCode scans
 * values() in declaration order and returns the first prefix whose primary or secondary code
 * matches.
 */
package unnamed;

public enum CodePrefix {
   PRIVATE(':', ','),
   REGISTRY('!', '?');

   public final char primaryCode;
   public final char secondaryCode;

   public static CodePrefix[] values2() {
      return new CodePrefix[]{PRIVATE, REGISTRY};
   }

   public char getPrimaryCode() {
      return this.primaryCode;
   }

   public char getSecondaryCode() {
      return this.secondaryCode;
   }

   /**
    * Example: '?' matches the secondary code of REGISTRY and returns REGISTRY; a character in
    * neither pair, such as 'x', throws IllegalArgumentException.
    */
   public static CodePrefix fromCode(char code) {
      for (CodePrefix prefix : values()) {
         if (prefix.getPrimaryCode() == code || prefix.getSecondaryCode() == code) {
            return prefix;
         }
      }
      throw new IllegalArgumentException(new StringBuilder(38).append("No enum corresponding to given code: ")
              .append(code).toString());
   }

   private CodePrefix(char primaryCode, char secondaryCode) {
      this.primaryCode = primaryCode;
      this.secondaryCode = secondaryCode;
   }
}
