/*
 * Reads one short field, returning 0 when the offset lookup gives 0.
 */
package unnamed

class ShortTable : FlatTable2() {
    fun readShort(): Short {
        val o = __offset(4)
        return if (o != 0) bb.getShort(o + utf8Bit) else 0
    }

    companion object {}
}
