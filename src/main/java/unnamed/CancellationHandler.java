/*
 * Turns a cancellation callback into a Kotlin Function1. A non-null Throwable cancels the wrapped
 * Job; a null one leaves the Job untouched.
 */
package unnamed;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancellationHandler implements Function1 {

    public final Job target;

    public CancellationHandler(Job job) {
        target = job;
    }

    public final void onCancel(Throwable throwable) {
        CancellationException cause;
        if (throwable == null) return;

        if (throwable instanceof CancellationException) {
            cause = (CancellationException) throwable;
        } else {
            cause = null;
        }
        if (cause == null) {
            // Only the message carries over into the new exception; the original throwable is not
            // attached to it.
            cause = new CancellationException(throwable.getMessage());
        }
        target.cancel(cause);
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        // Returns Unit.INSTANCE because Function1 callers from Kotlin expect a Unit result.
        return Unit.INSTANCE;
    }
}
