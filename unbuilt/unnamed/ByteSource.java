/*
 * A source that reads up to a byte count into a SegmentBuffer, exposes a timeout policy, and
 * closes without declaring checked exceptions.
 */
package unnamed;

import java.io.Closeable;

public interface ByteSource extends Closeable {

    long read(SegmentBuffer sink, long byteCount);

    TimeoutPolicy timeout();

    @Override
    void close();
}
