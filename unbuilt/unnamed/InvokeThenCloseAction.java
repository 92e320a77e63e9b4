/*
 * Wraps an action and a Closeable2 so that one call runs the action and then closes the resource
 * through Closeables.close; invoke returns Unit for Kotlin callers.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeThenCloseAction implements Function0 {
    public final Function0 action;
    public final Closeable2 closeable;

    public InvokeThenCloseAction(Function0 action, Closeable2 closeable) {
        this.action = action;
        this.closeable = closeable;
    }

    /**
     * If the action throws, the close call is not reached.
     */
    public final void invokeAndClose() {
        action.invoke();
        Closeables.close(closeable);
    }

    @Override
    public Object invoke() {
        invokeAndClose();
        return Unit.INSTANCE;
    }
}
