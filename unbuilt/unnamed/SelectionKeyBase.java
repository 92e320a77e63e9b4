/*
 * Tracks a key's interest bitmask and its suspended waiters for use from several threads.
 * setInterest updates the mask without locking. close runs only once: it clears the mask and
 * resumes each pending waiter with ChannelClosedException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public abstract class SelectionKeyBase implements Selectable {
    public static final AtomicIntegerFieldUpdater interestedOpsUpdater =
            AtomicIntegerFieldUpdater.newUpdater(SelectionKeyBase.class, "_interestedOps");

    private volatile int _interestedOps = 0;

    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final WaiterMap waiters = new WaiterMap();

    @Override
    public void setInterest(InterestOp interest, boolean enabled) {
        int mask = interest.getFlag();
        int current, newValue;
        // Retries until no other thread has changed the mask between the read and the swap; for
        // example, disabling mask 0b0100 on 0b0101 leaves 0b0001.
        do {
            current = _interestedOps;
            newValue = enabled ?
                    (current | mask) : (current & ~mask);
        } while (!interestedOpsUpdater.compareAndSet(this, current, newValue));
    }

    @Override
    public int getInterestedOps() {
        return _interestedOps;
    }

    @Override
    public WaiterMap getWaiters() {
        return waiters;
    }

    @Override
    public void close() {
        // compareAndSet lets only the first close do the cleanup; later calls return at once.
        if (closed.compareAndSet(false, true)) {
            _interestedOps = 0;
            WaiterMap waiters = getWaiters();
            // Fail every suspended waiter once the key is closed
            for (InterestOp op : InterestOp.Companion.getAll()) {
                Continuation<Boolean> cont = waiters.remove(op);
                if (cont != null) {
                    Result.Companion companion = Result.Companion;
                    // The exception is wrapped as a failed Result, so resumeWith throws it in the
                    // suspended caller.
                    Object failure = Result.constructor_impl(ResultKt.createFailure(new ChannelClosedException()));
                    cont.resumeWith(failure);
                }
            }
        }
    }

    @Override
    public boolean isClosed() {
        return closed.get();
    }
}
