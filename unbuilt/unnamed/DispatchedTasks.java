/*
 * Resumes a dispatched coroutine task through its dispatcher, on the current thread's event loop,
 * or directly in the caller. dispatch chooses the route from the resume mode. Mode 4 resumes in
 * place. A DispatchedContinuation whose cancellability matches the task's own mode is handed to
 * its dispatcher when that dispatcher needs dispatching, and otherwise runs on the event loop.
 * resumeWithResult turns the task's stored state into a Result and, for undispatched resumes,
 * wraps the call in the continuation's thread context.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class DispatchedTasks {
    public static final void dispatch(DispatchedTask<?> dispatch, int mode) {
        Continuation<?> delegate = dispatch.delegate();
        boolean undispatched = mode == 4;
        // Modes 1 and 2 both count as cancellable, so a mode 1 task resumed with mode 2 still
        // qualifies. Mode 0 against mode 1 does not, and falls back to a direct resume with
        // undispatched false.
        if (!undispatched && (delegate instanceof DispatchedContinuation) && isCancellableMode(mode) == isCancellableMode(dispatch.resumeMode)) {
            CoroutineDispatcher dispatcher = ((DispatchedContinuation) delegate).dispatcher;
            CoroutineContext coroutineContext = delegate.getContext();
            if (DispatchedContinuationKt.safeIsDispatchNeeded(dispatcher, coroutineContext)) {
                DispatchedContinuationKt.safeDispatch(dispatcher, coroutineContext, dispatch);
            } else {
                runOnEventLoop(dispatch);
            }
        } else {
            resumeWithResult(dispatch, delegate, undispatched);
        }
    }

    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static final boolean isDirectMode(int mode) {
        return mode == 2;
    }

    public static final void resumeWithResult(DispatchedTask<?> dispatchTask, Continuation<?> delegate, boolean undispatched) {
        Object result;
        // takeState consumes the task's state; an exceptional state becomes a failure Result, and
        // any other becomes the success value.
        Object state = dispatchTask.takeState();
        Throwable exception2 = dispatchTask.getExceptionalResult(state);
        if (exception2 != null) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(exception2);
        } else {
            Result.Companion companion2 = Result.Companion;
            result = dispatchTask.getSuccessfulResult(state);
        }
        Object resultValue = Result.constructor_impl(result);
        if (!undispatched) {
            delegate.resumeWith(resultValue);
            return;
        }
        // An undispatched resume assumes the delegate is a DispatchedContinuation, and this cast
        // throws for any other type.
        DispatchedContinuation fastContinuation = (DispatchedContinuation) delegate;
        Continuation continuation = fastContinuation.continuation;
        Object value = fastContinuation.state;
        CoroutineContext context = continuation.getContext();
        // Installs the continuation's context elements on this thread before resuming; when that
        // changed anything, an UndispatchedCoroutine may take over the later restore.
        Object countOrElement = ThreadContext.updateThreadContext(context, value);
        UndispatchedCoroutine undispatchedCoroutine = countOrElement != ThreadContext.NO_UPDATE ? CoroutineUtils2.updateUndispatchedCompletion(continuation, context, countOrElement) : null;
        try {
            fastContinuation.continuation.resumeWith(resultValue);
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            // Restores only when no UndispatchedCoroutine took over or it is marked dirty, and
            // does so on both the failing and the normal path.
            if (undispatchedCoroutine == null || undispatchedCoroutine.isDirty()) {
                ThreadContext.restoreThreadContext(context, countOrElement);
            }
            throw th;
        }
        if (undispatchedCoroutine == null || undispatchedCoroutine.isDirty()) {
            ThreadContext.restoreThreadContext(context, countOrElement);
        }
    }

    public static final void runOnEventLoop(DispatchedTask<?> dispatchTask) {
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        // Inside an already active unconfined loop the task is queued rather than run, so resumes
        // do not nest on the stack.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(dispatchTask);
            return;
        }
        eventLoop.incrementUseCount(true);
        try {
            resumeWithResult(dispatchTask, dispatchTask.delegate(), true);
            // After the task runs, unconfined events it queued are drained until
            // processUnconfinedEvent reports none left.
            do {
            } while (eventLoop.processUnconfinedEvent());
        } catch (Throwable e) {
            // A throwable from the resume or from the drained events is reported through the task
            // rather than propagated.
            dispatchTask.handleFatalException(e);
        } finally {
            eventLoop.decrementUseCount(true);
        }
    }
}
