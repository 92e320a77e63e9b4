/*
 * Tracks a current value together with a stack of earlier values. push saves the current value
 * before replacing it, and reset restores the last saved one. clear empties the stack, returns to
 * the root, and only then calls onClear, so subclasses see the root as current.
 */
package unnamed;

import java.util.ArrayList;

public abstract class HistoryHolder<T> implements Stepper<T> {
    public static final int MAX_SIZE = 8;
    public final ArrayList<T> history;
    public final T root;
    public T value;

    @Override
    public T current() {
        return value;
    }

    @Override
    public final void clear() {
        ArrayStack.clear(history);
        setCurrent(root);
        onClear();
    }

    public abstract void onClear();

    @Override
    public void push(T frame) {
        ArrayStack.push(history, this.current());
        setCurrent(frame);
    }

    @Override
    public void reset() {
        setCurrent((T) ArrayStack.pop(history));
    }

    public HistoryHolder(T t) {
        this.root = t;
        this.history = ArrayStack.newStack(null, 1, null);
        this.value = t;
    }

    public final T getRoot() {
        return this.root;
    }

    public void setCurrent(T t) {
        this.value = t;
    }
}
