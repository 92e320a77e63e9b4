/*
 * MutableState wrapper that forwards every read and write to the delegate it wraps. It also
 * exposes the fixed CoroutineContext it was given at construction.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextualValue implements NodeCallbacks, MutableState {
    public final MutableState delegate;

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }

    /**
     * Set once in the constructor and returned as is by getCoroutineContext.
     */
    public final CoroutineContext context;

    public ContextualValue(final MutableState mutableState, final CoroutineContext context) {
        super();
        delegate = mutableState;
        this.context = context;
    }

    @Override
    public Object getValue() {
        return delegate.getValue();
    }

    @Override
    public void setValue(final Object o) {
        delegate.setValue(o);
    }
}
