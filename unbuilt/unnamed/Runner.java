/*
 * Invokes the block directly with the continuation, ignoring the name, and returns its result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class Runner
  implements SuspendRunner
{
  @Override
  public Object run(String name, Function1 block, Continuation continuation)
  {
    return block.invoke(continuation);
  }
}
