/*
 * A closeable runner whose close throws no checked exception; it runs a two-argument block as a
 * Kotlin suspending call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ScopedRunner extends AutoCloseable
{
    @Override
    void close();

    Object runInScope(boolean blocking, Function2 block, Continuation continuation);
}
