/*
 * Looks up Long keys in an open-addressed table: controlWords packs one control byte per slot,
 * eight per Long, and keys and values hold slot i's entry at index i. A byte below 128 marks a
 * full slot and carries a 7-bit hash tag. Lookups scan eight control bytes per step for the tag,
 * then confirm by key. Nothing here writes the fields, so whatever fills them must keep size,
 * capacityMask and the arrays consistent.
 */
package unnamed

private const val BITMASK_LSB = 0x0101010101010101L
private const val BITMASK_MSB = -0x7f7f7f7f7f7f7f80L

abstract class LongObjectScatterMap<V> {
    @JvmField
    var keys: LongArray = LongArrays.emptyKeys()

    @JvmField
    var values: Array<Any?> = ObjectArrays.EMPTY_VALUES

    @JvmField
    var controlWords: LongArray = MapFactory.EMPTY_CONTROL_WORDS

    var size: Int = 0

    val isEmpty: Boolean get() = size == 0

    var capacityMask: Int = 0

    operator fun get(key: Long): V? {
        // Spread the key hash, then split it into a probe start and a 7-bit tag
        val hash = key.hashCode() * -862048943
        val spread = hash xor (hash shl 16)
        val h2 = spread and 0x7f
        val mask = capacityMask
        // Masking keeps every probe index within 0..capacityMask; with mask 63 a start of 70
        // becomes 6.
        var probeIndex = (spread ushr 7) and mask
        var index = 0
        while (true) {
            // Read the 8 control bytes starting at the probe position
            val control = controlWords
            val wordIndex = probeIndex shr 3
            val bitOffset = (probeIndex and 7) shl 3
            // Assembles the eight bytes from probeIndex onward across two words, e.g. probeIndex
            // 13 gives wordIndex 1 and bitOffset 40: bytes 5 to 7 of word 1, then bytes 0 to 4 of
            // word 2. At bitOffset 0 the JVM treats a shift by 64 as a shift by 0, so the mask,
            // all ones only for a positive offset, drops the second word.
            val word = ((control[wordIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or
                    (control[wordIndex] ushr bitOffset)
            val tagWord = (h2 * BITMASK_LSB) xor word
            // Bytes equal to the tag become zero in tagWord, and this expression sets the high bit
            // of zero bytes; a byte above a real zero can be flagged too, so each hit is checked
            // against keys.
            var matchBits = tagWord.inv() and (tagWord - BITMASK_LSB) and BITMASK_MSB

            while (matchBits != 0L) {
                // Trailing zeros divided by 8 give the byte offset, e.g. a flag at bit 23 means
                // slot probeIndex + 2.
                val candidateIndex = ((matchBits.countTrailingZeroBits() shr 3) + probeIndex) and mask
                if (keys[candidateIndex] == key) {
                    @Suppress("UNCHECKED_CAST")
                    return values[candidateIndex] as V?
                }
                matchBits = matchBits and (matchBits - 1)
            }

            // An empty slot in the group ends the probe sequence
            if (word and (word.inv() shl 6) and BITMASK_MSB != 0L) {
                return null
            }
            index += 8
            // Offsets grow by 8 each round: from slot 5 with mask 63 the probe visits 5, 13, 29,
            // 53, 21. Only a match or an empty byte ends the loop.
            probeIndex = (probeIndex + index) and mask
        }
    }

    /**
     * Uses get's probe but reports presence, so it separates a key mapped to null from an absent
     * key.
     */
    fun containsKey(key: Long): Boolean {
        // Spread the key hash, then split it into a probe start and a 7-bit tag
        val hash = key.hashCode() * -862048943
        val spread = hash xor (hash shl 16)
        val h2 = spread and 0x7f
        val mask = capacityMask
        var probeIndex = (spread ushr 7) and mask
        var index = 0
        while (true) {
            // Read the 8 control bytes starting at the probe position
            val control = controlWords
            val wordIndex = probeIndex shr 3
            val bitOffset = (probeIndex and 7) shl 3
            val word = ((control[wordIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or
                    (control[wordIndex] ushr bitOffset)
            val tagWord = (h2 * BITMASK_LSB) xor word
            var matchBits = tagWord.inv() and (tagWord - BITMASK_LSB) and BITMASK_MSB

            while (matchBits != 0L) {
                val candidateIndex = ((matchBits.countTrailingZeroBits() shr 3) + probeIndex) and mask
                if (keys[candidateIndex] == key) {
                    return true
                }
                matchBits = matchBits and (matchBits - 1)
            }

            // An empty slot in the group ends the probe sequence
            if (word and (word.inv() shl 6) and BITMASK_MSB != 0L) {
                return false
            }
            index += 8
            probeIndex = (probeIndex + index) and mask
        }
    }

    /**
     * Sizes must match, and each entry here must appear in other with an equal value; slot layout
     * and capacity don't matter.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is LongObjectScatterMap<*>) {
            return false
        }
        if (other.size != size) {
            return false
        }

        val thisKeys = keys
        val thisValues = values
        val thisControl = controlWords
        val lastIndex = thisControl.size - 2

        for (controlIndex in 0..lastIndex) {
            var controlWord = thisControl[controlIndex]
            // Skips a word only when all eight bytes have the high bit set and bit 0 clear, which
            // no full slot can match.
            val finalOccupied = controlWord.inv() shl 7 and controlWord and BITMASK_MSB != BITMASK_MSB
            if (finalOccupied) {
                // Eight slots per word, but seven in word lastIndex: there (0).inv() is -1 and its
                // sign bit gives 1, so 7; the final array word is never scanned.
                val occupiedSlots = 8 - ((controlIndex - lastIndex).inv() ushr 31)
                for (slotIndex in 0..<occupiedSlots) {
                    if (controlWord and 0xFFL < 128L) {
                        val elementIndex = (controlIndex shl 3) + slotIndex
                        val key = thisKeys[elementIndex]
                        val value = thisValues[elementIndex]
                        if (value == null) {
                            // A null value needs other to map the key to null too, since get also
                            // returns null for absent keys.
                            if (other.get(key) != null || !other.containsKey(key)) {
                                return false
                            }
                        } else if (value != other[key]) {
                            return false
                        }
                    }
                    controlWord = controlWord shr 8
                }
                if (occupiedSlots != 8) {
                    break
                }
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Sums key hash xor value hash, so the result does not depend on slot order, as equals
        // does not; a null value hashes as 0.
        var h = 0
        val thisKeys = keys
        val thisValues = values
        val thisControl = controlWords
        val lastIndex = thisControl.size - 2

        for (controlIndex in 0..lastIndex) {
            var controlWord = thisControl[controlIndex]
            val final = controlWord.inv() shl 7 and controlWord and BITMASK_MSB != BITMASK_MSB
            if (final) {
                val potentialStart = 8 - ((controlIndex - lastIndex).inv() ushr 31)
                for (slotIndex in 0..<potentialStart) {
                    if (controlWord and 0xFFL < 128L) {
                        val elementIndex = (controlIndex shl 3) + slotIndex
                        h += thisKeys[elementIndex].hashCode() xor
                                thisValues[elementIndex].hashCode()
                    }
                    controlWord = controlWord shr 8
                }
                if (potentialStart != 8) {
                    break
                }
            }
        }

        return h
    }

    override fun toString(): String {
        if (isEmpty) {
            return "{}"
        }

        val s = StringBuilder()
        s.append('{')

        var found = 0
        val thisKeys = keys
        val thisValues = values
        val thisControl = controlWords
        val lastIndex = thisControl.size - 2

        for (i in 0..lastIndex) {
            var bitmask = thisControl[i]
            val final = bitmask.inv() shl 7 and bitmask and BITMASK_MSB != BITMASK_MSB
            if (final) {
                val n = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0..<n) {
                    if (bitmask and 0xFFL < 128L) {
                        found++
                        val slotInArray = (i shl 3) + j
                        val key = thisKeys[slotInArray]
                        var value: Any? = thisValues[slotInArray]

                        s.append(key).append("=")
                        // A map holding itself prints (this) instead of recursing into its own
                        // toString.
                        if (value === this) {
                            value = "(this)"
                        }

                        s.append(value)
                        if (found < size) {
                            s.append(", ")
                        }
                    }
                    bitmask = bitmask shr 8
                }
                if (n != 8) {
                    break
                }
            }
        }
        return s.append('}').toString()
    }
}
