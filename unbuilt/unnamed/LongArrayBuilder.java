/*
 * Growable long array: data is the backing buffer and size counts the used slots, which toArray
 * copies out. The constructor counts every element of the given array as added, then grows the
 * buffer to at least 10 slots; e.g. a length-3 array grows to max(10, 3 * 2) = 10 slots with size
 * 3.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class LongArrayBuilder extends ByteSink4 {

    public long[] data;
    public int size;

    public LongArrayBuilder(long[] initial) {
        this.data = initial;
        this.size = initial.length;

        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int capacity) {
        if (this.data.length < capacity) {
            this.data = Arrays.copyOf(this.data, RangesKt.coerceAtLeast(capacity, this.data.length * 2));
        }
    }

    @Override
    public int getSize() {
        return this.size;
    }

    public final void add(long value) {
        ByteSink4.ensureCapacityDefault(this, 0, 1, null);
        this.size = getSize() + 1;
        this.data[getSize() - 1] = value;
    }

    @Override
    public long[] toArray() {
        return Arrays.copyOf(this.data, this.getSize());
    }
}
