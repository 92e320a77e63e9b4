package unnamed

abstract class ScatterArraySet<E> {
    public var size: Int = 0

    @JvmField
    public var metadata: LongArray = lu9.a
    var controlBytes: LongArray = NodeArrays.empty()
    public var elements: Array<Any?> = EmptyElements

    var mask: Int = 0
    var tailIndex: Int = Int.MAX_VALUE
    var headIndex: Int = Int.MAX_VALUE


    /**
     * Returns `true` if the element is in the set.
     */
    public operator fun contains(element: E): Boolean {

        // A null element hashes as 0. The multiply and the shift-xor spread the bits before
        // splitting them.
        val hash = (element?.hashCode() ?: 0) * -862048943
        val hashCode = hash xor (hash shl 16)
        // The low 7 bits are matched against metadata bytes. The bits above them choose the first
        // probe index.
        val h2 = hashCode and 0x7f
        val probeMask = mask
        var index = (hashCode ushr 7) and probeMask
        var probeOffset = 0

        // Start at the hash location
        while (true) {
            val metadata = this.metadata
            val slotOffset = index shr 3
            val bitOffset = (index and 7) shl 3
            // Reads 8 metadata bytes starting at any index, spanning two longs. When bitOffset is
            // 0, the mask drops the second word, because shl 64 acts as shl 0.
            val g = ((metadata[slotOffset + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or
                (metadata[slotOffset] ushr bitOffset)

            // Match all elements with a similar hash in this group
            val matches = (h2 * 0x0101010101010101L) xor g
            // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080
            var m = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (m != 0L) {
                // Byte-zero detection can report false hits, so each candidate is confirmed by
                // comparing the element.
                val bitIndex = m.countTrailingZeroBits() shr 3

                // Transform the bitIndex in the group to an index in the keys array
                val intrinsicIndex = (index + bitIndex) and probeMask
                if (elements[intrinsicIndex] == element) {
                    return true
                }
                m = m and (m - 1L)
            }

            // If the group contains an empty slot, the element is not in the set
            if ((g and (g.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return false
            }

            // Otherwise, keep probing!
            probeOffset += 8
            index = (index + probeOffset) and probeMask
        }
    }

    /**
     * Returns `true` if this set is empty.
     */
    public fun isEmpty(): Boolean = size == 0

    /**
     * Joins the elements of this set into a [String]. The elements are separated by the
     * specified [separator] parameter. They are also prefixed by [prefix] and, unless the
     * result is truncated, postfixed by [postfix]. The total size of the [String] can be
     * limited using the [limit] parameter. When the number of elements going in the final
     * [String] reaches [limit], the [String] is truncated to generate a final [String] with
     * exactly [limit] elements followed by [truncated].
     *
     * By default, this behavior is using the `toString` method of the elements
     * in the set. This can be customized with [transform].
     */
    public fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((E) -> CharSequence)? = null
    ): String = buildString {
        append(prefix)
        var index = 0
        var current = headIndex
        // Walks the insertion links in controlBytes from headIndex. The next index sits in bits
        // 31..61, and Int.MAX_VALUE ends the chain.
        while (current != Int.MAX_VALUE) {
            val next = ((controlBytes[current] shr 31) and 0x7fffffffL).toInt()
            @Suppress("UNCHECKED_CAST")
            val element = elements[current] as E
            // With the default limit of -1 nothing is truncated. When truncated text is appended,
            // it replaces the postfix.
            if (index == limit) {
                append(truncated)
                return@buildString
            }
            if (index != 0) {
                append(separator)
            }
            if (transform == null) {
                append("$element")
            } else {
                append(transform(element))
            }
            index++
            current = next
        }
        append(postfix)
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScatterArraySet<*>) return false
        // Equal sizes plus every element of this set being in other is enough for equality.
        if (other.size != size) return false

        @Suppress("UNCHECKED_CAST")
        val otherSet = other as ScatterArraySet<Any?>
        val elements = this.elements
        val metadata = this.metadata
        // The last metadata long is excluded from the scan.
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // Skip groups whose slots are all empty or deleted
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // 8 slots per group, but 7 for the last group, after which the scan returns.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    // A byte below 0x80 marks a full slot.
                    if ((slot and 0xffL) < 0x80L && elements[(i shl 3) + j] !in otherSet) {
                        return false
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) return true
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + size
        val elements = this.elements
        val metadata = this.metadata
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // Skip groups whose slots are all empty or deleted
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((slot and 0xffL) < 0x80L) {
                        val element = elements[(i shl 3) + j]
                        // Skipping a self-reference avoids endless recursion when the set contains
                        // itself.
                        if (element != this) {
                            result += element.hashCode()
                        }
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) return result
            }
        }
        return result
    }

    public override fun toString(): String = joinToString(
        prefix = "[",
        postfix = "]"
    ) {
        if (it === this) "(this)" else "$it"
    }

}
