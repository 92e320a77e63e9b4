/*
 * A resource-table package node whose six fixed child slots collect the chunks read from a stream.
 * Incoming chunks are sorted by header type into specs, libraries, staged aliases, overlayables,
 * overlayable policies, or unknown chunks. Parsing continues until the header peek returns null or
 * a chunk consumes no input.
 */
package unnamed;

public class ResourceTablePackage extends ChunkNode {
    public final SpecTable specs = new SpecTable();
    public final LibraryTable libraries = new LibraryTable();
    public final StagedAliasTable stagedAliases = new StagedAliasTable();
    public final OverlayableTable overlayables = new OverlayableTable();
    public final BlockList overlayPolicies = new BlockList();
    public final BlockList unknownChunks = new BlockList();

    /**
     * The slot numbers set the child order: specs first and unknown chunks last.
     */
    public ResourceTablePackage() {
        super(6);
        setChild(0, specs);
        setChild(1, libraries);
        setChild(2, stagedAliases);
        setChild(3, overlayables);
        setChild(4, overlayPolicies);
        setChild(5, unknownChunks);
    }

    // Keeps parsing entries until one no longer advances the reader
    @Override
    public void write(ChunkReader reader) {
        while (true) {
            while (parseEntry(reader)) {

            }
            return;
        }
    }

    public LibraryTable getLibraries() {
        return libraries;
    }

    public OverlayableTable getOverlayables() {
        return overlayables;
    }

    public SpecTable getSpecs() {
        return specs;
    }

    public boolean isEmpty() {
        return getSpecs().isEmpty()
                && getLibraries().isEmpty()
                && getStagedAliases().size() == 0
                && getOverlayables().size() == 0
                && getUnknownChunks().size() == 0;
    }

    public StagedAliasTable getStagedAliases() {
        return stagedAliases;
    }

    public BlockList getUnknownChunks() {
        return unknownChunks;
    }

    /**
     * Each library chunk is read into a fresh table and merged into the existing one, so several
     * library chunks build a single table.
     */
    public final void addLibrary(ChunkReader reader) {
        LibraryTable library = new LibraryTable();
        library.read(reader);
        this.libraries.merge(library);
    }

    /**
     * Returns false at the end of the input, and also when a chunk leaves the reader position
     * unchanged. Either case stops the write loop, so a handler that consumes nothing cannot make
     * it loop forever.
     */
    public final boolean parseEntry(ChunkReader reader) {
        ChunkHeader header = reader.peekHeader();
        if (header == null) {
            return false;
        } else {
            int positionStart = reader.getPosition();
            ChunkType type = header.getType();
            if (type == ChunkType.SPEC) {
                parseSpec(reader);
            } else if (type == ChunkType.TYPE) {
                parseType(reader);
            } else if (type == ChunkType.LIBRARY) {
                addLibrary(reader);
            } else if (type == ChunkType.OVERLAYABLE) {
                addOverlayable(reader);
            } else if (type == ChunkType.OVERLAYABLE_POLICY) {
                addOverlayablePolicy(reader);
            } else if (type == ChunkType.STAGED_ALIAS) {
                addStagedAlias(reader);
            } else {
                parseOther(reader);
            }
            return positionStart != reader.getPosition();
        }
    }

    public final void addOverlayable(ChunkReader reader) {
        getOverlayables().createNext().read(reader);
    }

    /**
     * The policy is listed before it is read, so it stays in the list even if reading it fails.
     */
    public final void addOverlayablePolicy(ChunkReader reader) {
        Child overlayablePolicy = new OverlayablePolicy();
        overlayPolicies.add(overlayablePolicy);
        overlayablePolicy.read(reader);
    }

    public final void parseSpec(ChunkReader reader) {
        SpecChunk specChunk = SpecChunk.readFrom(reader);
        // The header id picks or creates the spec entry. Spec and type chunks with the same id
        // therefore land in one entry, whichever arrives first.
        specs.getOrCreate(specChunk.getHeader().getId()).getSpecBlock().read(reader);
    }

    public final void addStagedAlias(ChunkReader reader) {
        Child entry = new ListAdapter();
        entry.read(reader);
        stagedAliases.add(entry);
    }

    public final void parseType(ChunkReader reader) {
        TypeChunk tableChunk = TypeChunk.readFrom(reader);
        // Each type chunk appends a new type block to its spec entry, so several types per id
        // accumulate in arrival order.
        specs.getOrCreate(tableChunk.getHeader().getId()).getTypeBlocks().createNext().read(reader);
    }

    /**
     * Chunk types this package does not handle are kept in `unknownChunks` rather than dropped.
     */
    public final void parseOther(ChunkReader reader) {
        Child chunk = new MessageWithBody();
        chunk.read(reader);
        unknownChunks.add(chunk);
    }
}
