/*
 * Declares a buffered byte source that is also a ReadableByteChannel. It offers reads of
 * fixed-size numbers, strings, lines and byte strings, along with request, skip, discard, peek,
 * select and copy operations and access to its SegmentBuffer. Only the contract is here, and
 * implementations decide every behaviour, including when EOFException is thrown.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedByteSource extends ByteSource, ReadableByteChannel {
   String readUtf8LineStrict();

   boolean request(long byteCount);

   ByteStrings readByteString(long byteCount);

   InputStream inputStream();

   short readShort();

   void skip(long byteCount);

   byte readByte();

   String readUtf8Bounded(long limit);

   int readIntLe();

   long readLong();

   String readString(Charset charset);

   boolean exhausted();

   SegmentBuffer buffer();

   BufferedByteSource peek();

   void readFully(byte[] sink) throws EOFException;

   long readAll() throws EOFException;

   long getBufferSize();

   short readShortLe();

   String readUtf8Line();

   int select(SelectOptions options);

   long selectBytes(ByteSink sink);

   void discard(long byteCount);

   void copyTo(SegmentBuffer sink, long byteCount) throws EOFException;

   String readUtf8(long byteCount);

   int readInt();
}
