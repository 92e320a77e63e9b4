/*
 * Declares a coroutine context element type whose single Key object identifies it within a
 * CoroutineContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextElement2 extends CoroutineContext.Element {
    Key KEY = Key.INSTANCE;

    public static final class Key implements CoroutineContext.Key<ContextElement2> {
        public static final Key INSTANCE = new Key();
    }
}
