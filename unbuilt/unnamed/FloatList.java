/*
 * Growable float array: add appends at index size after making room, and toArray copies out only
 * the used prefix.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class FloatList extends ByteSink4 {
    public float[] data;
    public int size;

    public FloatList(float[] initial) {
        initial.getClass();
        // Keeps the given array without copying it, so size starts at the array's full length.
        this.data = initial;
        this.size = initial.length;
        // Then grows the storage to at least 10 slots.
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int capacity) {
        float[] current = this.data;
        if (current.length < capacity) {
            // Grows to the larger of the requested capacity and double the current length: a
            // length of 4 asked for 5 becomes 8.
            this.data = Arrays.copyOf(current, RangesKt.coerceAtLeast(capacity, current.length * 2));
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    public final void add(float f) {
        // Requests room through the default-argument helper before writing at index size.
        ByteSink4.ensureCapacity$default(this, 0, 1, (Object) null);
        float[] array = this.data;
        int index = size();
        this.size = index + 1;
        array[index] = f;
    }

    @Override
    public float[] toArray() {
        return Arrays.copyOf(this.data, size());
    }
}
