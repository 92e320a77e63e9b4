/*
 * Dispatcher wrapper that forwards dispatching to a wrapped dispatcher and delay scheduling to a
 * delay source, and reports a fixed name from toString. The delay source is the wrapped dispatcher
 * itself when it implements DelaySupport, otherwise the default delay, so timeouts and delayed
 * resumes work whatever dispatcher is wrapped.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DelegatedDispatcher extends DispatcherBase implements DelaySupport {
    public final String name;
    public final DelaySupport delay;
    public final DispatcherBase dispatcher;

    /**
     * The delay source is chosen once here; the name and the wrapped dispatcher are stored as
     * given.
     */
    public DelegatedDispatcher(DispatcherBase coroutineDispatcher, String name) {
        DelaySupport delaySupport;
        if (coroutineDispatcher instanceof DelaySupport) {
            delaySupport = (DelaySupport) coroutineDispatcher;
        } else {
            delaySupport = null;
        }
        this.delay = delaySupport == null ? DelayDefaults.getDefaultDelay() : delaySupport;
        this.dispatcher = coroutineDispatcher;
        this.name = name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        this.dispatcher.dispatch(context, runnable);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        this.dispatcher.dispatchYield(context, runnable);
    }

    @Override
    public TimeoutHandle invokeOnTimeout(long timeMillis, Runnable runnable, CoroutineContext context) {
        return this.delay.invokeOnTimeout(timeMillis, runnable, context);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return this.dispatcher.isDispatchNeeded(context);
    }

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, SuspendedContinuation continuation) {
        this.delay.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    /**
     * Returns only the given name, so printed output shows that label rather than the wrapped
     * dispatcher.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
