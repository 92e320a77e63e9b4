/*
 * Reads bytes ahead from an upstream buffer without consuming them, by copying from a running
 * offset into that buffer. It remembers which segment and position headed the buffer when peeking
 * began. Once the upstream head moves, meaning another reader consumed data, it stops returning
 * bytes. Each read requests enough upstream data for one more byte, then copies as much as is
 * buffered past the offset.
 */
package unnamed;

public final class PeekSource implements ByteSource {
    public boolean closed;
    public Segment expectedSegment;
    public long position = 0;
    public final Buffer buffer;
    public final ByteBufferFactory upstream;
    public int expectedPos;

    public PeekSource(ByteBufferFactory upstream) {
        this.upstream = upstream;
        this.buffer = this.upstream.getBuffer();
        this.expectedSegment = this.buffer.head;
        // A value of -1 marks an empty buffer at creation; the first read that finds data then
        // records the head.
        this.expectedPos = this.expectedSegment != null ? this.expectedSegment.pos : -1;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        if (!(byteCount >= 0)) {
            ArgumentChecks.fail("byteCount < 0: ", byteCount);
            return 0;
        }
        if (!(!this.closed)) {
            Logger3.log("closed");
            return 0;
        }
        // The peek is only valid while the upstream buffer has not been consumed
        if (this.expectedSegment == null || (this.expectedSegment == this.buffer.head && this.expectedPos == this.buffer.head.pos)) {
            if (byteCount == 0) {
                return 0;
            }
            // Asks upstream to buffer at least position+1 bytes; failure means the stream is
            // exhausted and is reported as -1.
            if (!this.upstream.request(this.position + 1)) {
                return -1;
            }
            if (this.expectedSegment == null && this.buffer.head != null) {
                this.expectedSegment = this.buffer.head;
                this.expectedPos = this.buffer.head.pos;
            }
            // Copies at most what is buffered beyond the offset. With 10 bytes buffered, position
            // 4 and byteCount 8, it copies 6 bytes and position becomes 10.
            long min = Math.min(byteCount, this.buffer.size() - this.position);
            this.buffer.copyTo(sink, this.position, min);
            this.position += min;
            return min;
        }
        Logger3.log("Peek source is invalid because upstream source was used");
        return 0;
    }

    @Override
    public void close() {
        this.closed = true;
    }

    @Override
    public FloatPointI4 timeout() {
        return this.upstream.timeout();
    }
}
