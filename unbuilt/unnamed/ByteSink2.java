/*
 * Declares a byte sink that writes primitives, byte ranges and whole sources into a buffer, and
 * can flush. A static helper fills in default start and end indexes for write.
 */
package unnamed;

public abstract interface ByteSink2 extends BaseSink {
   public void writeShort(short s);

   public void flush();

   public long writeAll(BaseSource source);

   public ChunkBuffer buffer();

   public void writeByte(byte b);

   public void writeFrom(BaseSource source, long byteCount);

   public void write(byte[] bytes, int startIndex, int endIndex);

   public void writeInt(int i);

   public void writeLong(long l);

   // Default-argument bridge: mask bit 2 defaults startIndex to 0, bit 4 defaults endIndex to the array length
   static void write$default(ByteSink2 sink, byte[] bytes, int startIndex, int endIndex, int mask, Object handler) {
      // A non-null handler marks a super call, which is reported as unsupported. Otherwise missing
      // indexes are filled in; mask 6 writes the whole array from 0 to its length.
      if (handler == null) {
         if ((mask & 2) != 0) {
            startIndex = 0;
         }

         if ((mask & 4) != 0) {
            endIndex = bytes.length;
         }

         sink.write(bytes, startIndex, endIndex);
      } else {
         Errors.unsupported("Super calls with default arguments not supported in this target, function: write");
      }
   }
}
