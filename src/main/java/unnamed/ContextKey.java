/*
 * Declares a coroutine context key type that adds no members of its own.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextKey implements CoroutineContext.Key {
}
