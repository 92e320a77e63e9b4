/*
 * Represents an overlayable chunk header with two 512-size fixed fields, count and actor,
 * registered in that order with the base header. toString shows both fields only when the chunk
 * type reads as OVERLAYABLE.
 */
package unnamed;

public class OverlayableChunk extends ChunkHeader {

    public final FixedSizeField count = new FixedSizeField(512);

    public final FixedSizeField actor = new FixedSizeField(512);

    public OverlayableChunk() {
        super(ChunkType.OVERLAYABLE.code);
        addField(count);
        addField(actor);
    }

    @Override
    public String toString() {
        // If the chunk type was changed to something other than OVERLAYABLE, the base description
        // is used instead.
        if (getChunkType() != ChunkType.OVERLAYABLE) {
            return super.toString();
        }
        return getClass().getSimpleName() + " {count=" + getCount() + ", actor=" + getActor() + "}";
    }

    public FixedSizeField getActor() {
        return actor;
    }

    public FixedSizeField getCount() {
        return count;
    }
}
