/*
 * Decompresses bytes from a buffered source with java.util.zip.Inflater and writes them into a
 * segmented sink. read repeats inflateInto until bytes come out, the inflater finishes or needs a
 * dictionary, or the source runs dry. Each inflateInto step first uses refillInput to give the
 * inflater the source's head segment. It then inflates into the sink's writable segment, and
 * releaseConsumed skips from the source the bytes the inflater used. pendingInput carries the
 * number of bytes handed to the inflater between those two calls.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ByteSource {
    public final BufferedSource source;
    public final Inflater inflater;
    public int pendingInput;
    public boolean closed;

    public InflaterSource(BufferedSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    public InflaterSource(ByteSource source, Inflater inflater) {
        this(SourceBuffers.buffer(source), inflater);
    }

    @Override
    public long read(SegmentBuffer sink, long byteCount) {
        do {
            long bytesRead = inflateInto(sink, byteCount);
            if (bytesRead > 0) {
                return bytesRead;
            }
            // Getting zero bytes from an inflater that is finished or needs a dictionary means the
            // end of data, which is reported as -1.
            if (inflater.finished() || inflater.needsDictionary()) {
                return -1;
            }
        } while (!this.source.exhausted());

        // Reached when the source has no more input but the inflater is neither finished nor
        // waiting for a dictionary, so the compressed data is cut short.
        throw sneakyThrow(new EOFException("source exhausted prematurely"));
    }

    public final long inflateInto(SegmentBuffer sink, long byteCount) {
        if (!(byteCount >= 0)) {
            ArgumentChecks.fail("byteCount < 0: ", byteCount);
            return 0;
        }
        if (!(!closed)) {
            CoroutineErrors.fail("closed");
            return 0;
        }
        if (byteCount == 0L) {
            return 0;
        }

        try {
            Segment segment = sink.writableSegment(1);
            // Caps the request at the room left in an 8192-byte segment. For example, limit 8000
            // with byteCount 500 gives 192.
            int toRead = (int) Math.min(byteCount, 8192 - segment.limit);

            refillInput();
            int bytesInflated = inflater.inflate(segment.data, segment.limit, toRead);
            // Runs after inflate so that the consumed count reflects this inflate call.
            releaseConsumed();
            if (bytesInflated > 0) {
                segment.limit += bytesInflated;
                sink.setSize(sink.size() + bytesInflated);
                return bytesInflated;
            }

            // A segment that is still empty after nothing was inflated is unlinked from the sink
            // head and recycled, so no empty segment stays in the sink.
            if (segment.pos == segment.limit) {
                sink.head = segment.pop();
                SegmentPool.recycle(segment);
            }
            return 0;
        } catch (DataFormatException e) {
            throw sneakyThrow(new IOException(e));
        }
    }

    public final boolean refillInput() {
        // Input the inflater still holds is never replaced. The method returns true only when
        // input is needed and the source is exhausted.
        if (!inflater.needsInput()) {
            return false;
        }
        if (source.exhausted()) {
            return true;
        }

        Segment segment = source.buffer().head;
        // The whole head segment is offered, but the source is not advanced until releaseConsumed.
        this.pendingInput = segment.limit - segment.pos;
        inflater.setInput(segment.data, segment.pos, pendingInput);
        return false;
    }

    public final void releaseConsumed() {
        if (pendingInput == 0) {
            return;
        }
        // For example, with 100 bytes handed over and 30 remaining, 70 are skipped and
        // pendingInput becomes 30.
        int consumed = pendingInput - inflater.getRemaining();
        pendingInput -= consumed;
        source.skip(consumed);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // Ending the inflater frees its native resources, and the closed flag turns later calls
        // into no-ops.
        inflater.end();
        closed = true;
        source.close();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
