/*
 * Writes a ByteBuffer to a sink by delegating to ChannelUtils.readBytesCount.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteBufferWriter {
   public static final void writeTo(ByteSink2 sink, ByteBuffer buffer) {
      ChannelUtils.readBytesCount(sink, buffer);
   }
}
