/*
 * Runs a suspend block lazily: the constructor builds an unstarted coroutine with this object as
 * both receiver and completion, and the block starts only when onStart passes that continuation to
 * CoroutineStarter.startCancellable.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class CoroutineRunner2 extends CoroutineJob {
    public final Continuation continuation;

    public CoroutineRunner2(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(function2, this, this);
    }

    @Override
    public void onStart() {
        CoroutineStarter.startCancellable(this.continuation, this);
    }
}
