/*
 * Resumes coroutine continuations either through their dispatcher or inline on the current
 * thread's event loop. resumeCancellableWith asks the dispatcher whether a dispatch is needed. If
 * so, it stores the result and hands the continuation to the dispatcher. If an unconfined loop is
 * already running, it queues the continuation there. Otherwise it runs the continuation on this
 * thread with the event loop's use count raised, drains the queued unconfined work and lowers the
 * count again. executeUnconfined follows the same pattern for a continuation that has no result,
 * and the two Safely helpers wrap any dispatcher failure in a DispatchException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class DispatchedContinuationKt {

    public static final Marker UNDEFINED = new Marker("UNDEFINED");

    public static final Marker REUSABLE_CLAIMED_MARKER = new Marker("REUSABLE_CLAIMED");

    public static final Marker getUndefined() {
        return UNDEFINED;
    }

    public static final void resumeCancellableWith(Continuation continuation, Object result) {
        // A plain continuation has no dispatcher, so it is resumed directly with the raw result.
        if (!(continuation instanceof DispatchedContinuation)) {
            continuation.resumeWith(result);
            return;
        }
        DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;
        // The converted value is what gets stored in state for a later run; the inline path below
        // still passes the raw result to resumeWith.
        Object resultOf = ResultUtils.resultOf(result);
        if (isDispatchNeededSafely(dispatchedContinuation.dispatcher, dispatchedContinuation.getContext())) {
            dispatchedContinuation.state = resultOf;
            // State and mode are written before the hand-off, so whoever runs the continuation
            // finds both already set.
            dispatchedContinuation.resumeMode = 1;
            dispatchSafely(dispatchedContinuation.dispatcher, dispatchedContinuation.getContext(), dispatchedContinuation);
            return;
        }
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        // When this thread's unconfined loop is already running, the continuation is queued on it
        // instead of being run nested here.
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatchedContinuation.state = resultOf;
            dispatchedContinuation.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatchedContinuation);
            return;
        }
        // The use count is raised before running and lowered on every exit path: after a normal
        // run, after handleException, and before rethrowing if handleException itself throws.
        eventLoop.incrementUseCount(true);
        try {
            BackgroundJob backgroundJob = (BackgroundJob) dispatchedContinuation.getContext().get(BackgroundJob.Key);
            // If the job in the context is no longer active, the continuation is resumed with a
            // failure that carries the job's CancellationException instead of the given result.
            if (backgroundJob != null && !backgroundJob.isActive()) {
                CancellationException cancellationException = backgroundJob.getCancellationException();
                dispatchedContinuation.cancelCompleted(resultOf, cancellationException);
                Result.Companion companion = Result.Companion;
                dispatchedContinuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(cancellationException)));
            } else {
                Continuation delegate = dispatchedContinuation.continuation;
                Object countOrElement = dispatchedContinuation.countOrElement;
                CoroutineContext context = delegate.getContext();
                // Thread-context elements are installed for the run and restored in the finally
                // block. When startUndispatched returned a coroutine, the context is restored only
                // if its clearThreadContext returns true.
                Object updateThreadContext = ThreadContext.updateThreadContext(context, countOrElement);
                UndispatchedCoroutine startUndispatched = updateThreadContext != ThreadContext.NO_THREAD_ELEMENTS ? CoroutineUtils2.startUndispatched(delegate, context, updateThreadContext) : null;
                try {
                    dispatchedContinuation.continuation.resumeWith(result);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    if (startUndispatched == null || startUndispatched.clearThreadContext()) {
                        ThreadContext.restoreThreadContext(context, updateThreadContext);
                    }
                }
            }
            // Drains every queued unconfined event before returning, including any that the resume
            // just queued.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable exception) {
            try {
                // Exceptions from the run go to handleException instead of propagating.
                dispatchedContinuation.handleException(exception);
            } catch (Throwable handlerException) {
                eventLoop.decrementUseCount(true);
                throw handlerException;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    public static final void dispatchSafely(CoroutineDispatcher coroutineDispatcher, CoroutineContext coroutineContext, Runnable runnable) {
        try {
            coroutineDispatcher.dispatch(coroutineContext, runnable);
        } catch (Throwable t) {
            // rethrow never returns; the throw statement only makes the exit explicit to Java.
            throw rethrow(new DispatchException(t, coroutineDispatcher, coroutineContext));
        }
    }

    public static final boolean isDispatchNeededSafely(CoroutineDispatcher coroutineDispatcher, CoroutineContext coroutineContext) {
        try {
            return coroutineDispatcher.isDispatchNeeded(coroutineContext);
        } catch (Throwable t) {
            throw rethrow(new DispatchException(t, coroutineDispatcher, coroutineContext));
        }
    }

    public static final boolean executeUnconfined(DispatchedContinuation dispatchedContinuation) {
        Unit unit = Unit.INSTANCE;
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        // Returns false at once when nothing is queued on the unconfined loop.
        if (eventLoop.isUnconfinedQueueEmpty()) {
            return false;
        }
        if (eventLoop.isUnconfinedLoopActive()) {
            // Unit is stored as the state because there is no result value to pass on.
            dispatchedContinuation.state = unit;
            dispatchedContinuation.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatchedContinuation);
            return true;
        }
        eventLoop.incrementUseCount(true);
        try {
            dispatchedContinuation.run();
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable exception) {
            try {
                dispatchedContinuation.handleException(exception);
            } catch (Throwable handlerException) {
                eventLoop.decrementUseCount(true);
                throw handlerException;
            }
        }
        eventLoop.decrementUseCount(true);
        // The method also returns false after running the continuation inline; it returns true
        // only when the continuation was queued.
        return false;
    }

    // Throws any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
