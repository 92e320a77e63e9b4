/*
 * AbstractResult subclass whose factory and setResult add nothing to the parent's behavior.
 */
package unnamed;

public final class Matcher2 extends AbstractResult {
   public static Matcher2 create() {
      return new Matcher2();
   }

   @Override
   public boolean setResult(Object obj) {
      return super.setResult(obj);
   }
}
