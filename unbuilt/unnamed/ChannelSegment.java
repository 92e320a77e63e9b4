/*
 * Stores one fixed-size block of channel cells in a single atomic array, interleaving each cell's
 * element and state, and handles the cancellation of a waiter parked in a cell. Cell i keeps its
 * element at index 2i and its state at 2i+1, so every accessor doubles the cell index and the
 * state accessors add one. onCancellation moves a parked cell to an interrupted state by
 * compare-and-set and clears its element. For a sender, it then passes the dropped element to the
 * channel's undelivered-element handler when one is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ChannelSegment extends Segment {
    /**
     * Owning channel, consulted for receive-cancellation callbacks and for the undelivered-element
     * handler.
     */
    public final Channel channel;
    public final AtomicReferenceArray data;

    public ChannelSegment(long id, ChannelSegment previous, Channel channel, int i) {
        super(id, previous, i);
        this.channel = channel;
        // Two slots per cell: for example, cell 3 uses index 6 for its element and index 7 for its
        // state.
        this.data = new AtomicReferenceArray(ChannelSymbols.SEGMENT_SIZE * 2);
    }

    public final void cleanElement(int i) {
        putElement(i, (Object) null);
    }

    public final boolean casState(int i, Object expected, Object update) {
        // Fails and returns false if another thread changed the state first, so callers re-read
        // the state and retry.
        return getData().compareAndSet((i * 2) + 1, expected, update);
    }

    public final Object retrieveElement(int i) {
        // Reading and clearing are two separate writes, not one atomic exchange.
        Object element = getElement(i);
        cleanElement(i);
        return element;
    }

    public final void storeElement(int i, Object element) {
        putElement(i, element);
    }

    public final void putElement(int i, Object element) {
        getData().set(i * 2, element);
    }

    public final Object getState(int i) {
        return getData().get((i * 2) + 1);
    }

    public final void putState(int i, Object state) {
        getData().set((i * 2) + 1, state);
    }

    public final Object getAndSetState(int i, Object state) {
        return getData().getAndSet((i * 2) + 1, state);
    }

    public final void onSlotCleaned(int i, boolean isReceiver) {
        if (isReceiver) {
            // The global cell number is segment id times segment size plus the offset: with id 2,
            // a size of 32 and cell 5, this gives 69.
            getChannel().onCancelledReceive((this.id * ChannelSymbols.SEGMENT_SIZE) + i);
        }
        // Runs for senders and receivers alike; only receivers also notify the channel.
        markSlotCleaned();
    }

    @Override
    public int getSegmentSize() {
        return ChannelSymbols.SEGMENT_SIZE;
    }

    @Override
    public void onCancellation(int i, Throwable cause, CoroutineContext coroutineContext) {
        // Sender cancellations arrive with the index shifted by SEGMENT_SIZE: with a size of 32, i
        // = 37 means a sender at cell 5, while i = 5 means a receiver at cell 5.
        boolean isSender = i >= ChannelSymbols.SEGMENT_SIZE;
        if (isSender) {
            i -= ChannelSymbols.SEGMENT_SIZE;
        }
        int index = i;
        // The element is read once before the loop, so the handler receives the value present when
        // cancellation began.
        Object element = getElement(index);
        while (true) {
            Object state = getState(index);
            // A parked Waiter or ExpandBufferWaiter is handled by the compare-and-set branch
            // below; every other state is matched here.
            if (!(state instanceof Waiter) && !(state instanceof ExpandBufferWaiter)) {
                if (state == ChannelSymbols.interruptedSend() || state == ChannelSymbols.interruptedReceive()) {
                    // The cell is already marked interrupted: its element is cleared, but
                    // onSlotCleaned is not called on this path.
                    cleanElement(index);
                    if (isSender) {
                        Function1 handler = getChannel().undeliveredElementHandler;
                        // Only senders report their element, and a null handler means the element
                        // is simply dropped.
                        if (handler == null) {
                            return;
                        }
                        ElementCallbacks.invokeSafely(handler, element, coroutineContext);
                        return;
                    }
                    return;
                } else if (state == ChannelSymbols.resumingByReceiver() || state == ChannelSymbols.resumingByExpandBuffer()) {
                    // the cell is being resumed by another party; read its state again
                    continue;
                } else if (state == ChannelSymbols.doneReceive() || state == ChannelSymbols.BUFFERED || state == ChannelSymbols.channelClosed()) {
                    // A completed receive, a buffered element or a closed channel leaves nothing
                    // to cancel.
                    return;
                } else {
                    // Any other state is outside the cell protocol and raises an error.
                    IllegalStateThrower.throwIllegalState("unexpected state: ", state);
                    return;
                }
            } else if (!casState(index, state, isSender ? ChannelSymbols.interruptedSend() : ChannelSymbols.interruptedReceive())) {
                // The compare-and-set lost a race with a concurrent state change, so the loop
                // reads the new state.
                continue;
            } else {
                // After winning the compare-and-set, the element is cleared first and the cleaned
                // slot is reported next; the channel is notified only for receivers.
                cleanElement(index);
                onSlotCleaned(index, !isSender);
                if (isSender) {
                    Function1 handler = getChannel().undeliveredElementHandler;
                    if (handler == null) {
                        return;
                    }
                    ElementCallbacks.invokeSafely(handler, element, coroutineContext);
                    return;
                }
                return;
            }
        }
    }

    public final Channel getChannel() {
        Channel current = this.channel;
        // getClass acts as a null check, throwing NullPointerException if channel is null.
        current.getClass();
        return current;
    }

    public final AtomicReferenceArray getData() {
        return this.data;
    }

    public final Object getElement(int i) {
        return getData().get(i * 2);
    }
}
