/*
 * Wraps a coroutine context together with a Throwable. fold, get, minusKey and plus all forward to
 * the delegate, so the error is not visible through the context API. Contexts returned by minusKey
 * and plus come straight from the delegate and are not wrapped with the error again.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ErrorContext implements CoroutineContext {
    public final CoroutineContext delegate;
    /**
     * Kept only as a field, since none of the context operations read it.
     */
    public final Throwable error;

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }

    public ErrorContext(Throwable error, CoroutineContext delegate) {
        this.delegate = delegate;
        this.error = error;
    }
}
