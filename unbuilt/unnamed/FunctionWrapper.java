/*
 * Wraps a one-argument Kotlin function in a new FunctionHolder.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class FunctionWrapper {
   public static final FunctionHolder wrap(Function1 f) {
      return new FunctionHolder(f);
   }
}
