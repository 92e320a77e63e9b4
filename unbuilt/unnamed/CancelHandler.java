/*
 * Adapts a resource releaser into a Kotlin one-argument callback. Invoking it with any throwable,
 * including null, releases the resource and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelHandler implements Function1<Throwable, Unit> {
    public final ResourceReleaser cancellable;

    public CancelHandler(ResourceReleaser cancellable) {
        this.cancellable = cancellable;
    }

    public final void onCancel(Throwable th) {
        this.cancellable.release();
    }

    @Override
    public Unit invoke(Throwable th) {
        onCancel(th);
        return Unit.INSTANCE;
    }
}
