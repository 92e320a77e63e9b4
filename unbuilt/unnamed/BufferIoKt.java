/*
 * Moves bytes between a segmented Buffer and a java.nio ByteBuffer. readInto copies from the head
 * segment only, so one call moves at most that segment's readable bytes, then skips them from the
 * buffer. writeFrom loops: each pass takes a writable tail segment, copies as many source bytes as
 * fit after its limit, and advances the tail limit and the buffer's byte count together.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferIoKt {
   public static final int readInto(Buffer $this$readInto, ByteBuffer destination) {
      $this$readInto.getClass();
      destination.getClass();
      // An empty buffer returns -1 to signal no data, in the style of channel reads, rather than
      // 0.
      if ($this$readInto.isEmpty()) {
         return -1;
      } else {
         if ($this$readInto.isEmpty()) {
            Errors.fail("Buffer is empty");
            return 0;
         } else {
            Segment segment = $this$readInto.head();
            segment.getClass();
            byte[] data = segment.getData(true);
            int start = segment.getPos();
            int end = segment.getLimit();
            // Capped by both the destination's free room and the segment's readable span; with pos
            // 10, limit 50 and 16 bytes remaining in the destination, 16 bytes are copied.
            int readBytes = Math.min(destination.remaining(), end - start);
            destination.put(data, start, readBytes);
            // Zero bytes copied, as with a full destination, returns without changing the buffer.
            if (readBytes == 0) {
               return readBytes;
            } else if (readBytes >= 0) {
               if (readBytes > segment.getSize()) {
                  Logger.log("Returned too many bytes");
                  return 0;
               } else {
                  // Skipping consumes what was copied, so the next read starts right after it.
                  $this$readInto.skip((long)readBytes);
                  return readBytes;
               }
            } else {
               Logger.log("Returned negative read bytes count");
               return 0;
            }
         }
      }
   }

   public static final Buffer writeFrom(Buffer $this$writeFrom, ByteBuffer source) {
      $this$writeFrom.getClass();
      source.getClass();

      int writeBytes;
      for(int size = source.remaining(); size > 0; size -= writeBytes) {
         // Each pass asks for a tail segment with room for at least one byte.
         Segment tail = $this$writeFrom.writableSegment(1);
         byte[] data = tail.getData(false);
         int offset = tail.getLimit();
         // With 250 bytes remaining, a tail array of length 200 and a tail limit of 150, this pass
         // copies 50 bytes and 200 remain for the next pass.
         writeBytes = Math.min(size, data.length - offset);
         source.get(data, offset, writeBytes);
         if (writeBytes == 1) {
            tail.append(data, writeBytes);
            tail.setLimit(tail.getLimit() + writeBytes);
            $this$writeFrom.setByteSize($this$writeFrom.getByteSize() + writeBytes);
         } else {
            // Counts outside 0 to the tail capacity are handed to throwInvalidByteCount; the null
            // return follows only if that call returns.
            if (writeBytes < 0 || writeBytes > tail.getCapacity()) {
               ByteCountChecks.throwInvalidByteCount(writeBytes, tail.getCapacity());
               return null;
            }

            if (writeBytes != 0) {
               tail.append(data, writeBytes);
               tail.setLimit(tail.getLimit() + writeBytes);
               $this$writeFrom.setByteSize($this$writeFrom.getByteSize() + writeBytes);
            } else if (Segments.isEmpty(tail)) {
               $this$writeFrom.recycleTail();
            }
         }
      }

      // Returns the same buffer, so calls can be chained.
      return $this$writeFrom;
   }
}
