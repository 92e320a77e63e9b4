/*
 * Pairs a ScopeOwner with a CoroutineContext to form a CoroutineScope. Both are fixed at
 * construction, and the context is reported as the scope's coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopeImpl implements CoroutineScope {
    public final ScopeOwner owner;
    public final CoroutineContext context;

    public CoroutineScopeImpl(ScopeOwner owner, CoroutineContext context) {
        this.owner = owner;
        this.context = context;
    }

    public final ScopeOwner getOwner() {
        return owner;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
