/*
 * SPEC chunk header made of four registered fields: a one-byte header used as the id, an unkept
 * byte, an unkept short and an int read as the entry count. read checks that enough bytes remain,
 * fills the fields, and then restores the reader's position. toString reports the id and entry
 * count only for the SPEC type.
 */
package unnamed;

public class SpecChunk extends ChunkHeader {
    public final UnsignedByte header;
    public final UnsignedInt entryTable;

    public SpecChunk() {
        super(ChunkType.SPEC.id);
        header = new UnsignedByte();
        final UnsignedByte unsignedByte = new UnsignedByte();
        final UnsignedShort unsignedShort = new UnsignedShort();
        this.entryTable = new UnsignedInt();
        // Each field, including the two not kept in members, is registered with addField in this
        // order.
        addField(this.header);
        addField(unsignedByte);
        addField(unsignedShort);
        addField(this.entryTable);
    }

    public UnsignedByte getHeader() {
        return this.header;
    }

    public UnsignedInt getEntryCount() {
        return this.entryTable;
    }

    public static SpecChunk read(final ChunkReader chunkReader) {
        final SpecChunk specChunk = new SpecChunk();
        // Returns null when fewer bytes remain than the header needs.
        if (chunkReader.available() < specChunk.getHeaderSize()) {
            Messages.format("Too few bytes to read spec header, available = ", chunkReader.available());
            return null;
        }
        final int position = chunkReader.getPosition();
        specChunk.readFrom(chunkReader);
        // The reader ends where it started, so a caller reading next sees the same bytes again.
        chunkReader.setPosition(position);
        return specChunk;
    }

    @Override
    public String toString() {
        // Any chunk type other than SPEC falls back to the superclass text.
        if (getChunkType() != ChunkType.SPEC) {
            return super.toString();
        }
        final String simpleName = this.getClass().getSimpleName();
        final UnsignedByte header = this.getHeader();
        final int id = header.intValue();
        final UnsignedInt entryCount = this.getEntryCount();
        // Produces text such as "SpecChunk {id=3, entryCount=...}", with the entry count in its
        // own toString form.
        return simpleName + " {id=" + id + ", entryCount=" + entryCount + "}";
    }
}
