/*
 * Reads a list of EntryTable entries from a little-endian ByteBuffer. getRootAs finds where the
 * table starts, and item and countValue then look up the list. When c(4) returns 0, they give null
 * or 0 and read nothing.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ItemTable : k9b() {
    fun wrap(itemId: Int, byteBuffer: ByteBuffer): ItemTable {
        initWith(itemId, byteBuffer)
        return this
    }

    fun initWith(itemId: Int, byteBuffer: ByteBuffer) {
        d(itemId, byteBuffer)
    }

    fun item(j: Int): EntryTable? = readItem(EntryTable(), j)

    /**
     * item builds a new EntryTable on each call, while readItem refills one the caller passes in.
     */
    fun readItem(itemValue: EntryTable, j: Int): EntryTable? {
        val sc = c(4)
        return if (sc != 0) {
            itemValue.initAt(a(i(sc) + j * 4), b)
        } else {
            null
        }
    }

    val countValue: Int
        get() {
            val sc = c(4)
            return if (sc != 0) k(sc) else 0
        }

    companion object {
        fun getRootAs(buffer: ByteBuffer): ItemTable {
            return getRootAsWith(buffer, ItemTable())
        }

        fun getRootAsWith(buffer: ByteBuffer, newComp: ItemTable): ItemTable {
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // The int at the current position is added to that position, so position 8 holding 12
            // puts the table at 20.
            return newComp.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer)
        }
    }
}
