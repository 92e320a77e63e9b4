package unnamed;

/**
 * Caches the result of the last offset calculation, keyed by its inputs,
 * and delegates to the wrapped resolver whenever an input changes.
 */
public final class ZonedOffsetCache implements ul8 {
   @Override
   public long a(
           jk5 ownerPositionInWindow,
           long ownerVisibleSizePx,
           pz5 ownerLayoutDirection,
           long popupLayoutPx) {
      ek5 cached = this.cached;
      // A hit needs the owner position, visible size, direction and popup size to match the last call.
      if (cached != null
              && java.util.Objects.equals(this.ownerPosition, ownerPositionInWindow)
              && this.startPosition != null
              && rk5.e(
                      this.startPosition.h(),
                      ownerVisibleSizePx)
              && this.direction == ownerLayoutDirection
              && this.endPosition != null
              && rk5.e(
                      this.endPosition.h(), popupLayoutPx)) {
         return cached.o();
      } else {
         long zoned = this.resolver.a(
                 ownerPositionInWindow, ownerVisibleSizePx,
                 ownerLayoutDirection, popupLayoutPx);
         // Inputs are recorded only after the resolver returns, so if it throws, the previous
         // cache entry is kept.
         ownerPosition = ownerPositionInWindow;
         startPosition = rk5.b(ownerVisibleSizePx);
         direction = ownerLayoutDirection;
         endPosition = rk5.b(popupLayoutPx);
         this.cached = ek5.c(zoned);
         return zoned;
      }
   }

   public final ul8 resolver;
   public rk5 startPosition;
   public pz5 direction;
   public rk5 endPosition;
   public ek5 cached;
   private jk5 ownerPosition;

   public ZonedOffsetCache(ul8 resolver) {
      this.resolver = resolver;
   }
}
