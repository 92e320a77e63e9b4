/*
 * A growable list of primitive longs built on LongBuffer's values array and size counter: values[0
 * until size] holds the elements and the rest is spare capacity. Mutators bounds-check through
 * Checks, shift elements in place with copyInto, and grow the array through ensureCapacity before
 * writing.
 */
package unnamed

import kotlin.math.max

class LongArrayList(
    capacity: Int = 16
) : LongBuffer(capacity) {
    public fun add(element: Long): Boolean {
        ensureCapacity(size + 1)
        values[size] = element
        size += 1
        return true
    }

    public fun addAll(index: Int, elements: LongArray): Boolean {
        if (index < 0 || index > size) {
            Checks.indexOutOfBounds("")
        }
        if (elements.isEmpty()) return false
        ensureCapacity(size + elements.size)
        if (index != size) {
            // The tail is shifted right before the insert so it is not overwritten. For size 3,
            // index 1 and two elements, values[1..2] move to [3..4].
            values.copyInto(values, index + elements.size, index, size)
        }
        elements.copyInto(values, index)
        size += elements.size
        return true
    }

    public fun clear() {
        // Only the count is reset; the array keeps its capacity and old contents.
        size = 0
    }

    public fun ensureCapacity(capacity: Int) {
        if (values.size < capacity) {
            // Grows by at least half. A request for 17 on capacity 16 gives 24, while a request
            // for 40 gives exactly 40.
            values = values.copyOf(max(capacity, values.size * 3 / 2))
        }
    }

    public fun removeAt(index: Int): Long {
        if (index < 0 || index >= size) {
            Checks.indexOutOfBounds("Index must be between 0 and size")
        }
        val value = values[index]
        // Minimize array shifting by checking for the case when we're removing the last element.
        if (index != size - 1) {
            // Shifts the tail left by one over the removed slot.
            values.copyInto(values, index, index + 1, size)
        }
        size -= 1
        return value
    }

    public fun removeRange(start: Int, end: Int) {
        if (start < 0 || start > size || end < 0 || end > size) {
            Checks.indexOutOfBounds("Index must be between 0 and size")
        }
        if (end < start) {
            Checks.illegalArgument("The end index must be < start index")
        }
        if (end != start) {
            if (end < size) {
                // Moves the tail over the removed span. When end == size there is no tail, so only
                // size shrinks.
                values.copyInto(values, start, end, size)
            }
            size -= end - start
        }
    }

    public operator fun set(index: Int, element: Long): Long {
        if (index < 0 || index >= size) {
            Checks.indexOutOfBounds("Index must be between 0 and size")
        }
        val oldValue = values[index]
        values[index] = element
        return oldValue
    }
}
