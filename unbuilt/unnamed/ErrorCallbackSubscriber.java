/*
 * A completion handler that passes the Throwable given to onComplete on to a Kotlin function, and
 * that answers false to isOnCancelling.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ErrorCallbackSubscriber extends CompletionNode {

    public final Function1 callback;

    public ErrorCallbackSubscriber(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public boolean isOnCancelling() {
        return false;
    }

    @Override
    public void onComplete(Throwable error) {
        callback.invoke(error);
    }

}
