/*
 * A continuation that ignores every resumption and always reports the empty coroutine context,
 * shared through one static instance.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public static final CoroutineContext context;

    public static final EmptyContinuation instance;

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /**
     * The result or failure passed in is discarded, so nothing runs after resumption.
     */
    @Override
    public void resumeWith(Object o) {}

    public EmptyContinuation() {
    }

    static {
        instance = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }
}
