/*
 * Wraps a coroutine dispatcher and forwards dispatch, dispatchYield, isDispatchNeeded and
 * limitedParallelism to one of two targets, chosen on each call by the flag d. While d is 1, its
 * starting value, every call goes to Dispatchers.fallback(). After setDeferred(false) sets it to
 * 0, calls go to the wrapped delegate; setDeferred(true) switches back.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public final class DeferredDispatchCoroutineDispatcher extends CoroutineContext2 {
    public static final AtomicIntegerFieldUpdater deferredUpdater = AtomicIntegerFieldUpdater.newUpdater(DeferredDispatchCoroutineDispatcher.class, "d");
    public final CoroutineContext2 delegate;
    // Accessed through deferredUpdater, which finds this field by its name.
    public volatile int d;

    public DeferredDispatchCoroutineDispatcher(CoroutineContext2 coroutineDispatcher) {
        this.delegate = coroutineDispatcher;
        this.d = 1;
    }

    public static final AtomicIntegerFieldUpdater getDeferredUpdater() {
        return deferredUpdater;
    }

    @Override // unnamed.CoroutineContext2
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        resolveDelegate().dispatch(coroutineContext, runnable);
    }

    @Override // unnamed.CoroutineContext2
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        resolveDelegate().dispatchYield(coroutineContext, runnable);
    }

    public final CoroutineContext2 resolveDelegate() {
        // Reads d through the field updater, a volatile read, so a flag change made on another
        // thread is seen by the next call.
        if (getDeferredUpdater().get(this) == 1) {
            return Dispatchers.fallback();
        }
        return this.delegate;
    }

    @Override // unnamed.CoroutineContext2
    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        return resolveDelegate().isDispatchNeeded(coroutineContext);
    }

    @Override // unnamed.CoroutineContext2
    public CoroutineContext2 limitedParallelism(int i, String str) {
        return resolveDelegate().limitedParallelism(i, str);
    }

    @Override
    public String toString() {
        // Shows only the wrapped delegate, not the dispatcher currently chosen.
        return "DeferredDispatchCoroutineDispatcher(delegate=" + this.delegate + ")";
    }

    public final void setDeferred(boolean z) {
        this.d = z ? 1 : 0;
    }
}
