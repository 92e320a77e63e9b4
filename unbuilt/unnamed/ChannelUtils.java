/*
 * Copies a ByteBuffer into a channel's buffer, flushes the channel, and returns the byte count
 * taken from the buffer's total before and after.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ChannelUtils {
    public static final int readBytesCount(ByteSink2 channel, ByteBuffer dst) {
        long before = channel.buffer().getTotalBytes();
        BufferIoKt.writeFrom(channel.buffer(), dst);
        long written = channel.buffer().getTotalBytes() - before;
        channel.flush();
        return (int) written;
    }
}
