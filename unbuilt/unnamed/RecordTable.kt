/*
 * Gives read-only access to one record's fields in a ByteBuffer. Each getter probes its own fixed
 * key with c, and a result of 0 returns the default (null, 0u or 0) without reading the buffer.
 * The four scalar fields add a to the probe result and read four bytes as an unsigned value. The
 * three list fields give their length through k and step four bytes per element.
 */
package unnamed

import java.nio.ByteBuffer

class RecordTable : k9b() {
    fun wrap(i: Int, byteBuffer: ByteBuffer): RecordTable {
        initWith(i, byteBuffer)
        return this
    }

    fun initWith(itemId: Int, byteBuffer: ByteBuffer) {
        d(itemId, byteBuffer)
    }

    val label: String?
        get() {
            val sc = c(8)
            return if (sc != 0) {
                e(sc + a)
            } else {
                null
            }
        }
    val text: String?
        get() {
            val sc = c(12)
            return if (sc != 0) {
                e(sc + a)
            } else {
                null
            }
        }
    val ushortFlag: UInt
        get() {
            val sc = c(6)
            return if (sc != 0) {
                // toUInt keeps the bit pattern, so a stored -1 reads as 4294967295.
                b.getInt(sc + a).toUInt()
            } else {
                0u
            }
        }
    val ucount: UInt
        get() {
            val sc = c(4)
            return if (sc != 0) {
                b.getInt(sc + a).toUInt()
            } else {
                0u
            }
        }
    val fancyValue: UInt
        get() {
            val sc = c(10)
            return if (sc != 0) {
                b.getInt(sc + a).toUInt()
            } else {
                0u
            }
        }
    val size: UInt
        get() {
            val sc = c(14)
            return if (sc != 0) {
                b.getInt(sc + a).toUInt()
            } else {
                0u
            }
        }
    val count: Int
        get() {
            val sc = c(16)
            return if (sc != 0) {
                k(sc)
            } else {
                0
            }
        }

    fun getList(j: Int): Int {
        val sc = c(16)
        return if (sc != 0) {
            // Element j lies j * 4 bytes past the start that i(sc) gives, so j = 3 reads 12 bytes
            // on. The length for this key comes from count.
            b.getInt(i(sc) + j * 4)
        } else {
            0
        }
    }
    val sized: Int
        get() {
            val sc = c(18)
            return if (sc != 0) {
                k(sc)
            } else {
                0
            }
        }

    fun sizedAt(j: Int): Int {
        val sc = c(18)
        return if (sc != 0) {
            b.getInt(i(sc) + j * 4)
        } else {
            0
        }
    }

    /**
     * items and itemsLength share key 20, just as getList and count use 16 and sizedAt and sized
     * use 18.
     */
    fun items(j: Int): Int {
        val sc = c(20)
        return if (sc != 0) {
            b.getInt(i(sc) + j * 4)
        } else {
            0
        }
    }
    val itemsLength: Int
        get() {
            val sc = c(20)
            return if (sc != 0) k(sc) else 0
        }

    companion object
}
