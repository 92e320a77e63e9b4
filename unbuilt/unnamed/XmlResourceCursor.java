package unnamed;

/**
 * Resource-map chunk whose cursor converts between the chunk's position and an index counted in
 * steps of 4 from the chunk start. Setting an index moves the chunk's position, and reading
 * derives the index back from it.
 */
public class XmlResourceCursor extends ChunkHeader {
    public static class IndexCursor implements IntCursor {
        public final XmlResourceCursor owner;

        public IndexCursor(XmlResourceCursor xmlResourceCursor) {
            this.owner = xmlResourceCursor;
        }

        @Override // unnamed.IntCursor
        public void set(int i) {
            ChunkHeader chunkHeader = this.owner;
            // With start 8, index 3 moves the position to 20.
            chunkHeader.setPosition((i * 4) + chunkHeader.getStart());
        }

        @Override // unnamed.IntCursor
        public int get() {
            // Reverses set: position 20 with start 8 gives 3; a position not on a step of 4 rounds
            // toward zero.
            return (this.owner.getPosition() - this.owner.getStart()) / 4;
        }

        @Override // java.lang.Object
        public String toString() {
            return Integer.toString(get());
        }
    }

    /**
     * One cursor per chunk, bound to this instance, so each getCursor call returns the same
     * object.
     */
    public final IntCursor cursor = new IndexCursor(this);

    public XmlResourceCursor() {
        super(ChunkType.XML_RESOURCE_MAP);
    }

    public IntCursor getCursor() {
        return cursor;
    }
}
