/*
 * Reads bytes from a fixed window of a shared array as an InputStream. It tracks a read position
 * and one mark, both counted from the window's start. Reads, skips and available() all stop at the
 * window's end.
 */
package unnamed;

import java.io.InputStream;

public class ByteArraySlice extends InputStream {
public final int end;
public int position = 0;
public int markPosition = 0;
public final byte[] buffer;
public final int offset;

public ByteArraySlice(byte[] buf) {
this(buf, 0, buf.length);
}

public ByteArraySlice(byte[] buffer, int offset, int length) {
if(offset >= buffer.length)
offset = buffer.length - 1;

if(offset < 0)
offset = 0;

// Clamps the window to the array. For example, a 10-byte array with offset 12 and length 5 becomes
// offset 9 and end 1.
int checkedLen = buffer.length - offset;

if(length > checkedLen)
length = checkedLen;

this.buffer = buffer;
this.offset = offset;
this.end = length;
}

@Override
public int available() {
return end - position;
}

@Override
public void close() {
// Jumping to the end makes later reads return -1, but reset() can still move back to the mark.
position = end;
}

@Override
public synchronized void mark(int readlimit) { markPosition = position; }

@Override
public boolean markSupported() { return true;
}


@Override
public int read() {
if(available() <= 0)
return -1;

return buffer[offset + (position++)] & 0xFF;
}

@Override
public int read(byte[] b) {
return read(b, 0, b.length);
}

@Override
public int read(byte[] b, int off, int len) {
if(len == 0)
return 0;

int avail = available();

if(avail <= 0)
return -1;

if(len > avail)
len = avail;

System.arraycopy(buffer, offset + position, b, off, len);
position += len;
return len;
}

@Override
public void reset() { position = markPosition;
}

@Override
public long skip(long n) {
if(n <= 0)
return n;

int len = (int)n;

int available = available();
if(len > available)
len = available;

position += len;
return len;
}
}
