/*
 * Creates a Flow from a StateFlow per call, and offers three ready kinds: one shared immediate
 * factory, one shared delayed factory, and a LimitedBackoff bounded by a lower and an upper limit.
 */
package unnamed;

public interface BackoffFactory {
   Companion Companion = BackoffFactory.Companion.INSTANCE;

   Flow createFor(StateFlow startAfter);

   public static final class Companion {
      public static final Companion INSTANCE = new Companion();
      public static final BackoffFactory Immediate = new ImmediateBackoff();
      public static final BackoffFactory Delayed = new DelayedBackoff();

      public final BackoffFactory getImmediate() {
         return Immediate;
      }

      public final BackoffFactory getDelayed() {
         return Delayed;
      }

      public final BackoffFactory createWithLimits(long lowerLimit, long upperLimit) {
         return new LimitedBackoff(lowerLimit, upperLimit);
      }

      /**
       * Default-argument bridge: mask bit 1 replaces lowerLimit with 0 and bit 2 replaces
       * upperLimit with Long.MAX_VALUE, so mask 3 yields limits 0 and Long.MAX_VALUE.
       */
      public static BackoffFactory createWithLimits$default(Companion companion, long lowerLimit, long upperLimit, int mask, Object marker) {
         return companion.createWithLimits((mask & 1) != 0 ? 0L : lowerLimit, (mask & 2) != 0 ? Long.MAX_VALUE : upperLimit);
      }
   }
}
