/*
 * Wraps a failure thrown by a coroutine dispatcher; the message names the dispatcher and the
 * context, and getCause returns the original throwable.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DispatcherException extends Exception {
    public final Throwable cause;

    public DispatcherException(Throwable th, CoroutineContext2 coroutineDispatcher, CoroutineContext coroutineContext) {
        super("Coroutine dispatcher " + coroutineDispatcher + " threw an exception, context = " + coroutineContext, th);
        this.cause = th;
    }

    @Override // java.lang.Throwable
    public Throwable getCause() {
        return this.cause;
    }
}
