/*
 * Holds one ObjectCache, created once by CacheFactory.create(1022) and shared by all callers.
 */
package unnamed;

public abstract class SharedCache {
   public static final ObjectCache CACHE = CacheFactory.create(1022);

   public static final ObjectCache getCache() {
      return CACHE;
   }
}
