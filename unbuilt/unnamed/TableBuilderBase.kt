package unnamed

abstract class TableBuilderBase : FlatTable2() {
    companion object {
        fun addSlot2(builder: q44, value: Int) {
            builder.i(2, value, 0)
        }

        fun addSlot0(builder: q44, value: Int) {
            builder.i(0, value, 0)
        }

        fun addByte(builder: q44, value: Byte) {
            builder.d(1, value, 0)
        }

        // Builds a table with an int in slot 0, a byte in slot 1 and an int in slot 2
        fun createTable(builder: q44, slot0: Int, slot1: Byte, slot2: Int): Int {
            // Declares three slots, matching the indices 0, 1 and 2 used by the add helpers.
            builder.E(3)
            this.addSlot2(builder, slot2)
            this.addSlot0(builder, slot0)
            this.addByte(builder, slot1)
            // Every add must happen between the start call above and this end call.
            return this.endTable(builder)
        }

        fun endTable(builder: q44): Int {
            return builder.m()
        }
    }
}
