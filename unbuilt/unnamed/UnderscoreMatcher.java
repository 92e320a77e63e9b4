/*
 * Single-character rule that matches the underscore.
 */
package unnamed;

public class UnderscoreMatcher extends SingleCharRule {
   public UnderscoreMatcher() {
      super('_');
   }
}
