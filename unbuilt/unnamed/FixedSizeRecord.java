/*
 * Header record of fixed size 8 whose parse reads from a reader without consuming its bytes.
 */
package unnamed;

public class FixedSizeRecord extends ChunkHeader {
    public FixedSizeRecord() {
        // The no-argument form uses type 0.
        this((short)0);
    }

    public static FixedSizeRecord parse(ChunkReader reader) {
        FixedSizeRecord record = new FixedSizeRecord();
        // Returns null when fewer than 8 bytes remain, so callers must check the result before
        // using it.
        if(reader.available() < record.getMinimumSize()) {
            return null;
        }
        // Read the record, then rewind so the reader position is unchanged
        int position = reader.getPosition();
        record.readFrom(reader);
        reader.seek(position);
        return record;
    }

    public int getMinimumSize() {
        return 8;
    }

    @Override
    public int getSize() {
        return 8;
    }

    @Override
    public void writeTo(LittleEndianBuffer buffer, int offset) {
    }

    public FixedSizeRecord(short type) {
        super(type);
    }
}
