/*
 * Pairs a stream source with the coroutine context it runs in, exposing the context through
 * getCoroutineContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ScopeContext implements yo2 {
    public final StreamSource scope;
    public final CoroutineContext coroutineContext;

    public final StreamSource getScope() {
        return this.scope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public ScopeContext(final StreamSource scope, final CoroutineContext coroutineContext) {
        super();
        this.scope = scope;
        this.coroutineContext = coroutineContext;
    }
}
