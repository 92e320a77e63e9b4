/*
 * A lock-free queue of linked QueueSegment objects. The current segment sits in one volatile field
 * that is swapped through an AtomicReferenceFieldUpdater. Each operation tries the current segment
 * and, when told to, moves the field to current.next() by compare-and-set before retrying.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ThreadSafeStateMachine {

    private volatile Object _cur$volatile;

    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(ThreadSafeStateMachine.class, Object.class, "_cur$volatile");

    public ThreadSafeStateMachine(boolean closed) {
        _cur$volatile = new QueueSegment(8, closed);
    }

    public static final AtomicReferenceFieldUpdater getUpdater() {
        return UPDATER;
    }

    public final int getSize() {
        // Reports only the current segment's size.
        return ((QueueSegment) getUpdater().get(this)).getSize();
    }

    public final boolean addLast(Object obj) {
        while (true) {
            QueueSegment current = (QueueSegment) getUpdater().get(this);
            // 0: added, 1: move on to the next segment and retry, 2: rejected
            int addLast = current.tryAddLast(obj);
            if (addLast == 0) {
                return true;
            }
            if (addLast != 1) {
                if (addLast == 2) {
                    return false;
                }
            } else {
                // A failed compare-and-set means another thread already moved the field, so the
                // loop just re-reads it. Results other than 0, 1 and 2 also retry.
                getUpdater().compareAndSet(this, current, current.next());
            }
        }
    }

    public final Object removeFirstOrNull() {
        while (true) {
            QueueSegment current = (QueueSegment) getUpdater().get(this);
            Object value = current.removeFirstOrNull();
            // Any value except FROZEN, including null, is returned; FROZEN triggers the move to
            // the next segment.
            if (value != QueueSegment.FROZEN) {
                return value;
            }
            getUpdater().compareAndSet(this, current, current.next());
        }
    }

    public final void close() {
        while (true) {
            QueueSegment current = (QueueSegment) getUpdater().get(this);
            // Closing repeats on successive segments until one reports success.
            if (!current.close()) {
                getUpdater().compareAndSet(this, current, current.next());
            } else {
                return;
            }
        }
    }

}
