/*
 * Reads a file through one lazily opened FileChannel shared by openRange and readTail. openRange
 * replaces any earlier stream with one starting at offset. close shuts the stream before the
 * channel.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileByteSource extends ByteSource {
public final File file;
public InputStream activeStream;
public FileChannel channel;
public FileByteSource(File file) {
this.file = file;
}

@Override
public InputStream openRange(long offset, long size) {
try {
closeStream();
FileChannel channel = openChannel();
channel.position(offset);
activeStream = new ChannelInputStream(channel, size);
return activeStream;
} catch (Throwable thrown) {
// rethrow lets checked IOExceptions escape even though openRange declares none.
throw rethrow(thrown);
}
}

@Override
public byte[] readTail(int size) throws IOException {
long length = getLength();
// Asking for more than the file holds returns the whole file. For example, size 100 on a 40-byte
// file reads from offset 0.
if (size > length) size = (int) length;
long seekOffset = length - size;
FileChannel channel = openChannel();
channel.position(seekOffset);
ByteBuffer buffer = ByteBuffer.allocate(size);
channel.read(buffer);
return buffer.array();
}

@Override
public void close() throws IOException {
closeStream();
closeChannel();
}

public final void closeChannel() throws IOException {
FileChannel current = channel;
if(current == null) return;
synchronized(this) {
current.close();
channel = null;
}
}

public final void closeStream() throws IOException {
if(activeStream == null) return;
activeStream.close();
activeStream = null;
}

@Override
public long getLength() {
return file.length();
}

public FileChannel openChannel() throws FileNotFoundException {
// Reuses the cached channel, and opens and stores a new one only when none exists.
if(channel != null) return channel;
synchronized(this) {
return channel = FileChannelOpener.open(file);
}
}

@Override
public boolean isOpen() {
FileChannel current = channel;
// A channel that was never opened, or was cleared by closeChannel, counts as not open.
if(current == null) return false;
synchronized(this) {
return current.isOpen();
}
}

@Override
public String toString() {
return "File: " + file;
}

// Rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
throw (T) thrown;
}
}
