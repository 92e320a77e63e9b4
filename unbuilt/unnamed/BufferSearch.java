/*
 * Byte search over the readable range of a SegmentBuffer, plus an emptiness check.
 */
package unnamed;

public abstract class BufferSearch {
    public static final int indexOfByte(SegmentBuffer source, byte b, int fromIndex, int toIndex) {
        // fromIndex must lie in [0, size), so on an empty buffer every call is rejected, even a
        // search from 0 to 0.
        if (fromIndex < 0 || fromIndex >= source.size()) {
            IndexErrors.outOfBounds(String.valueOf(fromIndex));
            return 0;
        } else if (fromIndex <= toIndex && toIndex <= source.size()) {
            // Indexes are relative to the buffer's start, so offset() is added when reading but
            // left out of the returned i; -1 means not found.
            int dataSegmentOffset = source.offset();
            byte[] buffer = source.data(true);

            for (int i = fromIndex; i < toIndex; i++) {
                if (buffer[dataSegmentOffset + i] == b) {
                    return i;
                }
            }

            return -1;
        } else {
            IndexErrors.outOfBounds(String.valueOf(toIndex));
            return 0;
        }
    }

    public static final boolean isEmpty(SegmentBuffer source) {
        return source.size() == 0;
    }
}
