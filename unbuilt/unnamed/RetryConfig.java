/*
 * Holds retry settings with these defaults: disabled, count zero, not verbose, a 3000 millisecond
 * timeout stored as a Kotlin Duration, and the default policy. The fields are public and mutable,
 * and the getters only read them.
 */
package unnamed;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class RetryConfig {
   public boolean enabled;
   public int count;
   public boolean verbose;
   public long timeout;
   public RetryPolicy policy;

   public RetryConfig() {
      this.timeout = DurationKt.toDuration(3000, DurationUnit.MILLISECONDS);
      this.policy = RetryPolicy.Default.INSTANCE;
   }

   public final RetryPolicy getPolicy() {
      return this.policy;
   }

   public final int getCount() {
      return this.count;
   }

   public final long getTimeout() {
      return this.timeout;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isVerbose() {
      return this.verbose;
   }
}
