/*
 * Index-addressed slots in an AtomicReferenceArray held by a volatile field. A read past the end
 * returns null, and a write past the end copies the slots into a bigger array and swaps the field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

public final class GrowableAtomicArray {
    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index);
        }
        return null;
    }

    public final void put(int index, Object value) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (index < length) {
            atomicReferenceArray.set(index, value);
            return;
        }
        // The new length is the larger of index + 1 and twice the old length: length 4 with index
        // 10 gives 11, and length 4 with index 5 gives 8.
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(index + 1, length * 2));
        for (int copyIndex = 0; copyIndex < length; copyIndex++) {
            atomicReferenceArray2.set(copyIndex, atomicReferenceArray.get(copyIndex));
        }
        atomicReferenceArray2.set(index, value);
        // The field is replaced only after the old slots and the new value have been written into
        // the new array.
        this.array = atomicReferenceArray2;
    }
}
