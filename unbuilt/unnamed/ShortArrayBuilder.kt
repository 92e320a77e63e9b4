/*
 * Collects UShort values in a growable buffer and returns a copy trimmed to the values written.
 */
package unnamed

class ShortArrayBuilder(var buffer: UShortArray) : AbstractBuilder<UShortArray>() {
    /**
     * Starts after the given buffer's contents, so those values count toward size.
     */
    var position = buffer.size
    init {
        ensureCapacity(10)
    }

    override fun build(): UShortArray {
        return toArray()
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Grows to at least double the size; for example, size 10 asked for 11 becomes 20.
            buffer = buffer.copyOf(capacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun size(): Int = position

    open fun append(value: UShort) {
        ensureCapacity()
        buffer[position++] = value
    }

    /**
     * Copies only the first position elements and drops the unused capacity.
     */
    open fun toArray(): UShortArray = buffer.copyOf(size())
}
