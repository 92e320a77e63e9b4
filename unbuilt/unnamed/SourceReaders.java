/*
 * Copies buffered bytes into sink, first requesting 8192 bytes if the buffer is empty; -1 means
 * nothing could be buffered.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class SourceReaders {
   public static final int readInto(BufferSource source, ByteBuffer sink) {
      if (source.buffer().size() == 0L) {
         source.request(8192L);
         if (source.buffer().size() == 0L) {
            return -1;
         }
      }

      return BufferIoKt.readInto(source.buffer(), sink);
   }
}
