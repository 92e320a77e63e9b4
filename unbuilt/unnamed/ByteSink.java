/*
 * A closeable, flushable sink that takes a given byte count from a SegmentedBuffer and exposes its
 * IoTimeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable
{

    void write(SegmentedBuffer source, long byteCount);

    @Override
    public abstract void flush();

    public abstract IoTimeout timeout();

    @Override
    public abstract void close();
}
