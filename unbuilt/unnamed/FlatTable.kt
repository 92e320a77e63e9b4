/*
 * Reads fields of a table in a ByteBuffer once init or wrap attaches its position. flag and table
 * look up slots and fall back to 0 or null when a slot is absent.
 */
package unnamed

import java.nio.ByteBuffer

class FlatTable : FlatTable2() {

    fun init(_i: Int, _bb: ByteBuffer) {
        attach(_i, _bb)
    }

    fun flag(): UByte {
        val o = this.offset(6)
        // A non-zero slot offset is added to the table's position to read one byte.
        return if (o != 0) this.byteBuffer.get(o + this.bufferPos).toUByte() else 0u
    }

    fun table(obj: FlatTable2): FlatTable2? {
        val o = this.offset(8)
        return if (o != 0) indirect(obj, o + this.bufferPos) else null
    }

    fun wrap(_i: Int, _bb: ByteBuffer): FlatTable = apply { init(_i, _bb) }

    companion object FlatTableCompanion
}
