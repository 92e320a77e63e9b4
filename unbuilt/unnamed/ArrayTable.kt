/*
 * Reads a FlatBuffers table whose first field is a vector of table offsets, giving its length or
 * wrapping one element as a FlatTable.
 */
package unnamed

import unnamed.Table
import java.nio.ByteBuffer

class ArrayTable : Table() {
  fun getLength(): Int {
    // A zero offset means the field is absent, and absence is read as length 0.
    val fieldOffset = __offset(4)
    return if (fieldOffset != 0) {
      this.__vector_len(fieldOffset)
    } else {
      0
    }
  }

  fun getItem(index: Int): FlatTable? {
    return this.getItemInto(FlatTable(), index)
  }

  fun getItemInto(obj: FlatTable, index: Int): FlatTable? {
    val fieldOffset = __offset(4)
    return if (fieldOffset != 0) {
      // Each element is a 4-byte relative offset, so index 2 reads at vector start + 8. __indirect
      // then turns that into the element's absolute position.
      val itemOffset: Int = __indirect(__vector(fieldOffset) + index * 4)
      val byteBuffer: ByteBuffer = bb
      obj.wrap(itemOffset, byteBuffer)
    } else {
      null
    }
  }

  companion object
}
