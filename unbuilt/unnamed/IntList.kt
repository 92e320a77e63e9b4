/*
 * Growable list of primitive ints kept in elements and size from IntListBase. Only the first size
 * slots hold live values. Every method that adds values calls ensureCapacity before writing, and
 * inserts and removals shift the tail with copyInto to open or close a gap.
 */
package unnamed

import kotlin.math.max

class IntList(initialCapacity: Int = 16) : IntListBase(initialCapacity) {
    fun add(value: Int): Boolean {
        ensureCapacity(size + 1)
        elements[size++] = value

        return true
    }

    fun addAll(index: Int, values: IntArray): Boolean {
        if (index < 0 || index > size) {
            throwIndexOutOfBounds("")
        }
        if (values.isEmpty()) return false
        ensureCapacity(size + values.size)
        val elements = elements
        if (index != size) {
            // Moves the tail right to open the gap. For example, with size 4, index 1 and 2
            // values, slots 1..3 move to 3..5.
            elements.copyInto(elements, index + values.size, index, size)
        }
        values.copyInto(elements, index, 0, values.size)
        size += values.size
        return true
    }

    fun insert(index: Int, value: Int) {
        if (index < 0 || index > size) {
            throwIndexOutOfBounds("Index must be between 0 and size")
        }
        ensureCapacity(size + 1)
        val elements = elements
        if (index != size) {
            // Shifts the tail right by one so index can be overwritten.
            elements.copyInto(elements, startIndex = index, endIndex = size, destinationOffset = index + 1)
        }
        elements[index] = value
        ++size
    }

    fun removeAt(index: Int): Int {
        if (index < 0 || index >= size) {
            throwIndexOutOfBounds("Index must be between 0 and size")
        }
        val elements = elements
        val previousValue = elements[index]
        if (index != size - 1) {
            // Shifts the tail left over the removed slot. Nothing is shifted when the last element
            // is removed.
            elements.copyInto(elements, startIndex = index + 1, endIndex = size, destinationOffset = index)
        }
        --size
        return previousValue
    }

    operator fun set(index: Int, value: Int): Int {
        if (index < 0 || index >= size) {
            throwIndexOutOfBounds("Index must be between 0 and size")
        }
        val elements = elements
        val previousValue = elements[index]
        elements[index] = value
        return previousValue
    }

    fun ensureCapacity(minCapacity: Int) {
        if (elements.size < minCapacity) {
            // Grows to at least one and a half times the current length. A length of 16 that needs
            // 17 becomes max(17, 24) = 24. A length of 0 uses minCapacity.
            this.elements = elements.copyOf(max(minCapacity,
                elements.size * 3 / 2))
        }
    }

    fun clear() {
        // Only the count is reset. Old values stay in the array, but they are never read past
        // size.
        size = 0
    }

    fun removeRange(start: Int, end: Int) {
        if (start < 0 || start > size || end < 0 || end > size) {
            throwIndexOutOfBounds("Index must be between 0 and size")
        }
        if (end < start) {
            throwIllegalArgument("The end index must be < start index")
        }
        if (end == start) return
        val elements = elements
        if (end < size) {
            // For example, size 10 with start 2 and end 5 moves slots 5..9 to 2..6, and size
            // becomes 7.
            elements.copyInto(elements, startIndex = end,
                endIndex = size,
                destinationOffset = start)
        }
        size -= end - start
    }

    fun sort() {
        if (size == 0) return
        // Only the live prefix is sorted, so the stale slots beyond size stay where they are.
        elements.sort(0, size)
    }
}
