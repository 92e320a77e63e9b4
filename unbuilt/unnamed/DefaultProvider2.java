/*
 * Exposes one shared IntProvider whose get reads Defaults.value afresh on each call instead of
 * caching it.
 */
package unnamed;

public abstract class DefaultProvider2 {
   public static final IntProvider instance = new IntProviderBase() {
      @Override
      public int get() {
         return Defaults.value;
      }
   };

   public static final IntProvider getInstance() {
      return instance;
   }
}
