package unnamed

class ByteFieldTable : FlatTable2() {
    // Reads the byte stored at vtable slot 4, or 0 when the field is absent.
    public fun readByteField(): Byte {
        val offset = fieldOffset(4)
        // A nonzero field offset is relative to the table start at baseOffset.
        return if (offset != 0) buffer.get(offset + baseOffset) else 0.toByte()
    }

    companion object
}
