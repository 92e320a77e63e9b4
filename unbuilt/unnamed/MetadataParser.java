/*
 * Locates a metadata region inside a big-endian binary table directory, then reads FontMetadata
 * from the buffer positioned there. findMetadataBox reads the table count and scans the 16-byte
 * directory records for the meta tag to learn that table's offset. It jumps to that offset and
 * scans the table's 12-byte entries for either of two tags, returning an absolute offset and a
 * length. parseMetadata works on a duplicate, so the caller's buffer position is not moved.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class MetadataParser {

    public static class BoxLocation {
        public final long offset;
        public final long size;

        public BoxLocation(long offset, long size) {
            this.offset = offset;
            this.size = size;
        }

        public long getOffset() {
            return this.offset;
        }
    }

    public interface BoxReader {
        int readInt();

        void skip(int count);

        long readUnsignedInt();

        long getPosition();

        int readUnsignedShort();
    }

    public static BoxLocation findMetadataBox(BoxReader reader) {
        // Skips the first 4 header bytes to reach the table count.
        reader.skip(4);
        int unsignedShort = reader.readUnsignedShort();
        long unsignedInt = -1;
        // A count above 100 is treated as unreadable.
        if (unsignedShort <= 100) {
            // Skips the remaining 6 header bytes, so 12 header bytes in all precede the first
            // record.
            reader.skip(6);
            // Each record is 16 bytes: tag, 4 skipped bytes, the table offset, and 4 more skipped
            // bytes.
            for (int i2 = 0; i2 < unsignedShort; i2++) {
                int tag = reader.readInt();
                reader.skip(4);
                long unsignedInt2 = reader.readUnsignedInt();
                reader.skip(4);
                // 'meta' table
                if (1835365473 == tag) {
                    unsignedInt = unsignedInt2;
                    break;
                }
            }
            // -1 works as a not-found marker because an unsigned read is never negative.
            if (unsignedInt == -1) {
                ReadFailures.fail("Cannot read metadata.");
                return null;
            }
            // skip is relative, so the current position is subtracted to land on the absolute
            // offset. For example, offset 300 at position 44 skips 256.
            reader.skip((int) (unsignedInt - reader.getPosition()));
            // Skips 12 bytes of the table's header, then reads the entry count as an unsigned int.
            reader.skip(12);
            long unsignedInt3 = reader.readUnsignedInt();
            // Each entry is 12 bytes: tag, offset relative to the table start, and length.
            for (int i4 = 0; i4 < unsignedInt3; i4++) {
                int tag = reader.readInt();
                long unsignedInt4 = reader.readUnsignedInt();
                long unsignedInt5 = reader.readUnsignedInt();
                // 'Emji' or 'emji' entry
                if (1164798569 == tag || 1701669481 == tag) {
                    // The absolute offset is the table offset plus the entry offset. For example,
                    // 300 plus 40 gives 340.
                    return new BoxLocation(unsignedInt + unsignedInt4, unsignedInt5);
                }
            }
            // Reached when no entry carries either tag.
            ReadFailures.fail("Cannot read metadata.");
            return null;
        }
        ReadFailures.fail("Cannot read metadata.");
        return null;
    }

    public static FontMetadata parseMetadata(ByteBuffer byteBuffer) {
        ByteBuffer byteBufferDuplicate = byteBuffer.duplicate();
        ByteBufferReader byteBufferReader = new ByteBufferReader(byteBufferDuplicate);
        BoxLocation boxLocationFindMetadataBox = findMetadataBox(byteBufferReader);
        ((Buffer) byteBufferDuplicate).position((int) boxLocationFindMetadataBox.getOffset());
        return FontMetadata.fromBuffer(byteBufferDuplicate);
    }

    public static long unsignedInt(int i) {
        // Masking keeps the low 32 bits as a positive long. For example, -1 becomes 4294967295.
        return i & 4294967295L;
    }

    public static int unsignedShort(short s) {
        // For example, a short of -1 becomes 65535.
        return s & 0xffff;
    }

    public static class ByteBufferReader implements BoxReader {
        public final ByteBuffer buffer;

        public ByteBufferReader(ByteBuffer byteBuffer) {
            this.buffer = byteBuffer;
            // The byte order is set on the given buffer itself. parseMetadata passes a duplicate,
            // so the caller's own buffer keeps its order.
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }

        @Override
        public int readInt() {
            return this.buffer.getInt();
        }

        @Override
        public void skip(int i) {
            ByteBuffer byteBuffer = this.buffer;
            ((Buffer) byteBuffer).position(byteBuffer.position() + i);
        }

        @Override
        public long readUnsignedInt() {
            return MetadataParser.unsignedInt(this.buffer.getInt());
        }

        @Override
        public long getPosition() {
            return this.buffer.position();
        }

        @Override
        public int readUnsignedShort() {
            return MetadataParser.unsignedShort(this.buffer.getShort());
        }
    }
}
