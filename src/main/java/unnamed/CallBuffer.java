/*
 * Collects context elements, each paired with one argument, into two parallel fixed-size arrays in
 * push order. invokeAll then replays them from the last slot to the first, calling dispatchUpdate
 * with the context it is given rather than the stored one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CallBuffer {
    public final CoroutineContext context;
    public final Object[] args;
    public final ContextElement[] calls;
    public int count;

    public CallBuffer(CoroutineContext context, int capacity) {
        this.context = context;

        args = new Object[capacity];
        calls = new ContextElement[capacity];
    }

    /**
     * Writes at slot count, then advances count; pushing past the capacity given to the
     * constructor throws ArrayIndexOutOfBoundsException.
     */
    public final void push(ContextElement value, Object args) {
        Object[] values = this.args;
        int index = count;
        values[index] = args;
        ContextElement[] elements = calls;
        count = index + 1;
        value.getClass();
        elements[index] = value;
    }

    public final void invokeAll(CoroutineContext context) {
        // Walks all slots from last to first
        int index = calls.length - 1;
        // The walk is bounded by calls.length, not count, so every slot must have been filled by
        // push first; an empty slot is null and element.getClass() throws.
        if (index >= 0) {
            while (true) {
                int next = index - 1;
                ContextElement element = calls[index];
                element.getClass();
                element.dispatchUpdate(context, args[index]);
                if (next < 0) {
                    return;
                }
                index = next;
            }
        }
    }
}
