/*
 * Writes FlatBuffers data through a FlatBufferBuilder: a seven-slot table of ints and booleans,
 * and vectors of longs. createTable opens the table, adds every slot, and returns the offset that
 * endTable yields.
 */
package unnamed

import unnamed.FlatBufferBuilder
import unnamed.Table

abstract class TableBuilder : Table() {
  companion object {
    /**
     * The four-byte ints are added before the one-byte booleans, which keeps alignment padding
     * small. Because each add passes a default of 0 or false, a field equal to its default is left
     * out, and readers get the default back.
     */
    fun createTable(builder: FlatBufferBuilder, slot0: Int, slot1: Int, flag2: Boolean, slot3: Int, slot4: Int, flag5: Boolean, slot6: Int): Int {
      builder.startTable(7)
      addSlotSix(builder, slot6)
      addSlotFour(builder, slot4)
      addSlotThree(builder, slot3)
      addSlotOne(builder, slot1)
      addSlotZero(builder, slot0)
      addFlagFive(builder, flag5)
      addFlagTwo(builder, flag2)
      return endTable(builder)
    }

    fun addSlotZero(builder: FlatBufferBuilder, value: Int) = builder.addInt(0, value, 0)

    fun addSlotOne(builder: FlatBufferBuilder, value: Int) = builder.addInt(1, value, 0)

    fun addFlagTwo(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(2, value, false)

    fun addSlotThree(builder: FlatBufferBuilder, value: Int) = builder.addInt(3, value, 0)

    fun addSlotFour(builder: FlatBufferBuilder, value: Int) = builder.addInt(4, value, 0)

    fun addFlagFive(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(5, value, false)

    fun addSlotSix(builder: FlatBufferBuilder, value: Int) = builder.addInt(6, value, 0)

    fun endTable(builder: FlatBufferBuilder): Int = builder.endTable()

    fun createLongVector(builder: FlatBufferBuilder, longs: LongArray): Int {
      // Element size and alignment are both 8 bytes. An empty array produces a vector of length
      // zero.
      builder.startVector(8, longs.size, 8)
      // Elements are prepended, so walk the array backwards.
      for (index in longs.size - 1 downTo 0) {
        builder.addLong(longs[index])
      }
      return builder.endVector()
    }

    fun createLongVectorCopy(builder: FlatBufferBuilder, longs: LongArray): Int {
      // Lays out the vector exactly as createLongVector does.
      builder.startVector(8, longs.size, 8)
      for (index in longs.size - 1 downTo 0) {
        builder.addLong(longs[index])
      }
      return builder.endVector()
    }
  }
}
