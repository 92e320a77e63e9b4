/*
 * Chunk whose entire content is a raw little-endian buffer, registered as the chunk's only
 * element. The buffer's length is set from the sizes reported through the header listener.
 * getBytes serialises the chunk into a stream whose size comes from the header's chunk size. The
 * other listener callbacks and the validate and execute hooks do nothing.
 */
package unnamed;

import java.io.IOException;

/**
 * A chunk whose content is kept as a raw body.
 */
public class MessageWithBody
        extends XmlChunk
        implements ChunkHeader.Listener {

    public final LittleEndianBuffer body;

    public MessageWithBody() {
        super(new ChunkHeader((short) 0), 1);
        body = new LittleEndianBuffer();
        // body is assigned first, so getBody() registers this same buffer as the element and the
        // header listener is installed after it.
        addElement(getBody());
        setHeaderListener(this);
    }

    @Override
    public void onHeaderSize(int headerSize) {
        // ignored
    }

    @Override
    public void onChunkSize(int dataSize, int chunkSize) {
        // The body takes whatever the chunk holds beyond dataSize; for example, a chunk size of 64
        // with a data size of 16 gives a 48-byte body.
        getBody().setLength(chunkSize - dataSize);
    }

    @Override
    public void validateHeader(ChunkHeader header) {

    }

    @Override
    public void executeChunk() {

    }

    @Override
    public void onTotalSize(short totalSize) {

    }

    @Override
    public byte[] getBytes() {
        ChunkOutputStream out = new ChunkOutputStream(getHeader().getChunkSize());
        try {
            writeTo(out);
            out.close();
        } catch (IOException ex) {
            // ignored
        }
        return out.toByteArray();
    }

    public LittleEndianBuffer getBody() {
        return body;
    }

    @Override
    public String toString() {
        return getHeader() + " {Body=" + getBody().size() + "}";
    }
}
