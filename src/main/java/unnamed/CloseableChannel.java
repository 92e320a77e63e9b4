/*
 * Channel contract with a non-suspending trySend, a suspending send that takes a Continuation,
 * close with a cause, a close-handler hook and a closed-for-send check.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface CloseableChannel {
    public boolean isClosedForSend();

    public boolean close(Throwable cause);

    public void invokeOnClose(Function1 handler);

    public Object trySend(Object element);

    public Object send(Object element, Continuation continuation);

    /**
     * Stands in for close with default arguments: when mask bit 0 is set, close receives null
     * instead of cause, so mask 1 closes with null; a non-null marker goes to the unsupported
     * path.
     */
    static boolean close$default(CloseableChannel closeableChannel, Throwable cause, int mask, Object marker) {
        if (marker == null) {
            return closeableChannel.close((mask & 1) != 0 ? null : cause);
        }
        Unsupported.unsupported("Super calls with default arguments not supported in this target, function: close");
        return false;
    }
}
