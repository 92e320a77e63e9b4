/*
 * Maps a code point to its output form with two binary searches. findRange matches bits 7 to 20
 * against 4-char records in index, each giving where its entries start in data. binarySearchData
 * then matches the low 7 bits against 4-char entries in that slice. The entry's second char
 * selects the action: copy a run of strings, add or subtract an offset, emit the code point or
 * nothing, or write one or two bytes. For 0x1234 the range key is 0x24 and the entry key is 0x34.
 */
package unnamed

/**
 * Code point lookup table packed into three strings: [index] holds the ranges,
 * [data] the entries and [strings] the text that entries point into.
 */
class PackedCharTable(
    private val index: String,
    private val data: String,
    private val strings: String,
) {
    /**
     * Returns the char offset (entry index times 4) of the entry whose key equals the target or,
     * failing that, has the greatest key below it; initHigh is exclusive.
     */
    private fun binarySearchData(codePoint: Int, initLow: Int, initHigh: Int): Int {
        val target = 0x7F and codePoint
        var low = initLow
        var high = initHigh - 1
        var mid = 0

        while (low <= high) {
            mid = (low + high) / 2
            val midKey = data[mid * 4].code
            when {
                target < midKey -> high = mid - 1
                target > midKey -> low = mid + 1
                else -> return mid * 4
            }
        }

        // Not found: use the entry just below the insertion point
        return (low - 1) * 4
    }

    private fun findRange(codePoint: Int): Int {
        val target = (0x1FFF80 and codePoint) shr 7
        var low = 0
        var high = (index.length) / 4 - 1
        var mid = 0

        while (low <= high) {
            mid = (low + high) / 2
            val midKey = CharPairReader.combineChars(index, mid * 4)
            when {
                target < midKey -> high = mid - 1
                target > midKey -> low = mid + 1
                else -> return mid * 4
            }
        }

        // Not found: use the range just below the insertion point
        return (low - 1) * 4
    }

    /**
     * Looks up [codePoint] and writes its mapped form to [writer].
     * Returns false only for entries of type 'y'.
     */
    fun writeEntry(codePoint: Int, writer: EntryWriter): Boolean {
        val rangesIndex = findRange(codePoint)
        val dstart = CharPairReader.combineChars(index, rangesIndex + 2)

        // The next range's data start ends this range's slice, and the last range runs to the end
        // of data.
        val dend = if (rangesIndex + 4 < index.length) CharPairReader.combineChars(index, rangesIndex + 6) else data.length / 4
        val dbin = binarySearchData(codePoint, dstart, dend)

        when (val char = data[dbin + 1]) {
            in '\u0000' until '@' -> {
                val start = CharPairReader.combineChars(data, dbin + 2)
                writer.writeString(strings, start, start + char.code)
            }
            in '@' until 'P' -> {
                val alpha = data[dbin + 2]
                // The type char's low 4 bits sit above 7 bits from each payload char, so type 'A'
                // with payloads 2 and 3 gives 16384 + 256 + 3 = 16643.
                val start = ((char.code and 0xF) shl 14) or (alpha.code shl 7) or data[dbin + 3].code

                writer.writeInt(codePoint - start)
            }
            in 'P' until '`' -> {
                val alpha = data[dbin + 2]
                val start = ((char.code and 0xF) shl 14) or (alpha.code shl 7) or data[dbin + 3].code

                writer.writeInt(codePoint + start)
            }
            in 'w'..'\u007f' -> when (char) {
                'w' -> {}
                'x' -> writer.writeInt(codePoint)
                'y' -> {
                    writer.writeInt(codePoint)

                    // Only this type returns false, and it still writes the code point first.
                    return false
                }
                'z' -> writer.writeByte(data[dbin + 2].code)
                '{' -> writer.writeByte(data[dbin + 2].code or 0x80)
                '|' -> {
                    writer.writeByte(data[dbin + 2].code)
                    writer.writeByte(data[dbin + 3].code)
                }
                '}' -> {
                    // Bytes are stored as 7-bit chars, so 0x80 restores the high bit: payload 0x23
                    // is written as 0xA3.
                    writer.writeByte(data[dbin + 2].code or 0x80)
                    writer.writeByte(data[dbin + 3].code)
                }
                '~' -> {
                    writer.writeByte(data[dbin + 2].code)
                    writer.writeByte(data[dbin + 3].code or 0x80)
                }
                '\u007f' -> {
                    writer.writeByte(data[dbin + 2].code or 0x80)
                    writer.writeByte(data[dbin + 3].code or 0x80)
                }
            }
            else -> error("unexpected rangesIndex for $codePoint")
        }

        return true
    }
}
