/*
 * Callbacks for attach, detach and update of a CacheContext; each defaults to doing nothing, so an
 * implementer overrides only the ones it needs.
 */
package unnamed;

public interface OverlayListener {
   default void onAttached(CacheContext context) {
   }

   default void onDetached(CacheContext context) {
   }

   default void onUpdated(CacheContext context) {
   }
}
