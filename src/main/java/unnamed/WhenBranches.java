/*
 * Offers one static helper that throws Kotlin's NoWhenBranchMatchedException each time it is
 * called.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class WhenBranches {
   public static void throwNoWhenBranchMatched() {
      throw new NoWhenBranchMatchedException();
   }
}
