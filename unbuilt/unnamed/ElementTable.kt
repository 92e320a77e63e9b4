/*
 * Reads Element entries from a little-endian ByteBuffer: the root int gives the table start, and
 * each indexed read binds a caller-supplied or fresh Element.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ElementTable : FlatTable2() {
    fun initAt(i: Int, bb: ByteBuffer) : ElementTable {
        this.init(i, bb); return this
    }

    fun init(i: Int, bb: ByteBuffer) {
        this.d(i, bb)
    }

    fun getElement(i: Int) : Element? {
        return this.getElementInto(Element(), i)
    }

    fun getElementInto(obj: Element, i: Int): Element? {
        // A result of 0 marks the slot absent, giving null here and a count of 0 below.
        val o = this.c(4)
        if (o != 0) {
            // Entries are 4 bytes apart, so index 3 is read 12 bytes past the base taken from the
            // slot.
            val _i = this.a(this.i(o) + i * 4)
            return obj.initAt(_i, this.b!!)
        }
        return null
    }

    fun getCount(): Int {
        val o = this.c(4)
        return if (o != 0) this.k(o) else 0
    }

    companion object {
        fun getRootAs(bb: ByteBuffer): ElementTable {
            return this.getRootAsWith(bb, ElementTable())
        }

        fun getRootAsWith(bb: ByteBuffer, obj: ElementTable): ElementTable {
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return obj.initAt(bb.getInt(bb.position()) + bb.position(), bb)
        }
    }
}
