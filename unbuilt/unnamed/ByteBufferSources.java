/*
 * Adapts a ByteBuffer into a ByteSource that hands out the buffer's remaining bytes in chunks no
 * larger than the requested count, returning -1 once all are read.
 */
package unnamed;

import java.nio.ByteBuffer;

import kotlin.ranges.RangesKt;

public abstract class ByteBufferSources {
    public static final ByteSource asSource(ByteBuffer buffer) {
        // slice() has its own position and limit, starting at the caller's current position, so
        // reads never move the caller's buffer.
        final ByteBuffer copy = buffer.slice();
        final int size = copy.capacity();

        return new ByteSource() {
            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public long read(Buffer sink, long byteCount) {
                if (copy.position() == size) {
                    return -1L;
                }

                // Example: with size 10 and position 4, a byteCount of 100 is capped to 6, giving
                // limit 10, while a byteCount of 3 gives limit 7.
                final int newLimit = copy.position()
                        + (int) RangesKt.coerceAtMost(byteCount, (long) (size - copy.position()));
                copy.limit(newLimit);
                return sink.write(copy);
            }

            @Override
            public void close() {
            }
        };
    }
}
