/*
 * Keeps a growable stack of ints in an array plus a size counter: push writes at index size, while
 * pop and the peek methods read from size minus one. The array starts with room for ten values and
 * doubles whenever it is full. clear only resets size, so old values stay in the array and are
 * overwritten by later pushes.
 */
package unnamed;

import java.util.Arrays;

public final class IntStack {
    public int size;
    public int[] elements = new int[10];

    /**
     * Scans from the bottom of the stack, so the result is the index of the oldest matching entry,
     * or -1 if no entry matches.
     */
    public final int indexOf(int value) {
        int[] elements = this.elements;
        int min = Math.min(elements.length, this.size);
        for (int index = 0; index < min; index++) {
            if (elements[index] == value) {
                return index;
            }
        }
        return -1;
    }

    public final void clear() {
        this.size = 0;
    }

    public final int get(int index) {
        return this.elements[index];
    }

    /**
     * Has no empty check, so the caller must ensure the stack holds at least one value; on an
     * empty stack index -1 throws ArrayIndexOutOfBoundsException.
     */
    public final int peek() {
        return this.elements[this.size - 1];
    }

    public final int peekOrDefault(int defaultValue) {
        int index = this.size - 1;
        if (index >= 0) {
            return this.elements[index];
        }
        return defaultValue;
    }

    /**
     * Reads the value just below the top, so the stack must hold at least two values.
     */
    public final int peekSecond() {
        return this.elements[this.size - 2];
    }

    /**
     * Lowers size before reading, so the caller must ensure the stack is not empty.
     */
    public final int pop() {
        int[] elements = this.elements;
        int topIndex = this.size - 1;
        this.size = topIndex;
        return elements[topIndex];
    }

    public final void push(int value) {
        int[] elements = this.elements;
        if (this.size >= elements.length) {
            // Switches to the returned array, because the local variable still refers to the old,
            // full array.
            elements = grow();
        }
        int index = this.size;
        elements[index] = value;
        this.size = index + 1;
    }

    /**
     * Doubles the capacity, for example from 10 to 20 slots; push calls it only once size has
     * reached the array length.
     */
    public final int[] grow() {
        int[] copyOf = Arrays.copyOf(this.elements, this.elements.length * 2);
        this.elements = copyOf;
        return copyOf;
    }
}
