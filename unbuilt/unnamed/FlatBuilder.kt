package unnamed

internal abstract class FlatBuilder : FlatTable2() {

    companion object FlatBuilderCompanion {

        /** Slot id=1: identifier. */
        fun addIntSlot1(builder: TableBuilder, value: Int) = builder.addInt(1, value, 0)

        /** Slot id=2: boolean flag. */
        fun addBoolSlot2(builder: TableBuilder, boolean: Boolean) = builder.addBoolean(2, boolean, false)

        /** Slot id=3: counter. */
        fun addIntSlot3(builder: TableBuilder, unsignedValue: Int) = builder.addInt(3, unsignedValue, 0)

        /** Slot id=4: serial. */
        fun addIntSlot4(builder: TableBuilder, unsignedValue: Int) = builder.addInt(4, unsignedValue, 0)

        /** Slot id=5: boolean flag. */
        fun addBoolSlot5(builder: TableBuilder, boolean: Boolean) = builder.addBoolean(5, boolean, false)

        /** Slot id=6: code. */
        fun addIntSlot6(builder: TableBuilder, unsignedValue: Int) = builder.addInt(6, unsignedValue, 0)

        /** Slot id=0: plain `Int` field. */
        fun addIntSlot0(builder: TableBuilder, value: Int) = builder.addInt(0, value, 0)

        /**
         * Writes a complete seven-slot table into `builder` and returns its offset.
         */
        fun createRecord(
            builder: TableBuilder,
            id: Int, identifier: Int, flag: Boolean,
            counter: Int, serial: Int, active: Boolean, code: Int,
        ): Int {
            // The seven slots are passed in this fixed order: the 4-byte ints first, then the
            // 1-byte booleans. The slot number given to each add call, not the call order, names
            // the field.
            builder.startTable(7)
            // Each add passes 0 or false as the default value alongside the field value.
            addIntSlot6(builder, code)
            addIntSlot4(builder, serial)
            addIntSlot3(builder, counter)
            addIntSlot1(builder, identifier)
            addIntSlot0(builder, id)
            addBoolSlot5(builder, active)
            addBoolSlot2(builder, flag)
            return endTable(builder)
        }

        /**
         * Writes `values` as a vector of longs, last element first, and returns its offset.
         */
        fun createLongVector(builder: TableBuilder, values: LongArray): Int {
            // Arguments are element size, element count and alignment, all 8 bytes for longs. An
            // empty array gives an empty vector.
            builder.startVector(Long.SIZE_BYTES, values.size, Long.SIZE_BYTES)
            // Elements are added from last to first, e.g. [1, 2, 3] is added as 3, 2, 1.
            for (i in values.size - 1 downTo 0) builder.addLong(values[i])
            return builder.endVector()
        }

        /**
         * Produces the same vector as createLongVector.
         */
        fun createLongArrayCopy(builder: TableBuilder, values: LongArray): Int {
            builder.startVector(Long.SIZE_BYTES, values.size, Long.SIZE_BYTES)
            for (i in values.size - 1 downTo 0) builder.addLong(values[i])
            return builder.endVector()
        }

        /**
         * Must close a table opened with startTable on the same builder.
         */
        fun endTable(builder: TableBuilder): Int = builder.endTable()
    }
}
