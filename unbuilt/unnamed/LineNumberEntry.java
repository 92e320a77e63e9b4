/*
 * Chunk carrying a line and a column reference, each an IntRef starting at UNSET, alongside the
 * header's pc and end-pc references. These index into a debug-info table found by walking up the
 * parent chain. setLine and setColumn unlink a reference from the entry at its old index, store
 * the new index and link it to the entry there. The column index resolves to a name through that
 * entry's text, and setColumnFromName looks up the entry by name and points the column at it.
 */
package unnamed;

public abstract class LineNumberEntry extends XmlChunk {
    public final IntRef columnAnchor;
    public final IntRef lineAnchor;

    /**
     * Sentinel index for no entry: findAnchor returns null for it without consulting the table.
     */
    public static final int UNSET = NullSafe.wrap(-1);

    public LineNumberEntry(ChunkType chunkType, int i) {
        this(chunkType, new SingleChildNode(), i);
    }

    public LineNumberEntry(ChunkType chunkType, SingleChildNode singleChildNode, int i) {
        super(new ChunkHeader(chunkType), singleChildNode, i + 2);
        this.lineAnchor = new IntRef(UNSET);
        this.columnAnchor = new IntRef(UNSET);
        // The line anchor is added before the column anchor, so the block order is line first,
        // then column.
        addBlock(this.lineAnchor);
        addBlock(this.columnAnchor);
    }

    public DebugEntry findLabel(String str) {
        ItemFolder debugInfo = findDebugInfo();
        // With no enclosing document or element there is nothing to look the name up in, so the
        // result is null.
        if (debugInfo == null) {
            return null;
        }
        return debugInfo.getOrCreateItemByName(str);
    }

    public DebugEntry findAnchor(int i) {
        if (i == UNSET) {
            return null;
        }
        ResourceTable debugInfo = findDebugInfo();
        if (debugInfo != null) {
            return (DebugEntry) debugInfo.getEntryAt(i);
        }
        return null;
    }

    public ItemFolder findDebugInfo() {
        // Walks upward and stops at the first XmlDocument or XmlElement2 ancestor, so the nearest
        // one supplies the table.
        for (Child child = getParent(); child != null; child = child.getParent()) {
            if (child instanceof XmlDocument) {
                return ((XmlDocument) child).getItemFolder();
            }
            if (child instanceof XmlElement2) {
                return ((XmlElement2) child).getDoctypeNode();
            }
        }
        return null;
    }

    public XmlElement2 getMethodDebugInfo() {
        return (XmlElement2) getParentInstance(XmlElement2.class);
    }

    @Override
    public String toString() {
        ChunkType chunkType = ((ChunkHeader) getHeaderBlock()).getChunkType();
        if (chunkType == null) {
            return super.toString();
        }
        // Labels the entry with the end pc, not the line anchor, followed by the name resolved
        // from the column.
        return chunkType + ": line=" + getEndPc() + " {" + getName() + "}";
    }

    @Override
    public void executeChunk() {
    }

    public int getPc() {
        return ((ChunkHeader) getHeaderBlock()).getPcRef().get();
    }

    public final void removeAnchor(IntRef anchor) {
        // Links the reference to the entry at its current index, if one resolves; releaseAnchor is
        // the matching unlink.
        ResourceEntry entry = findAnchor(anchor.get());
        if (entry != null) {
            entry.link(anchor);
        }
    }

    public String getName() {
        // The name comes from the column index: column 5 yields the text of entry 5, and UNSET
        // yields null.
        return getNameAt(getColumn());
    }

    public String getNameAt(int column) {
        NamedEntry entry = findAnchor(column);
        if (entry != null) {
            return entry.getText();
        }
        return null;
    }

    public String getNameAtLine() {
        // Uses the pc value as an entry index into the same table.
        int pc = getPc();
        return getNameAt(pc);
    }

    public void removeAnchors() {
        // Unlinks all three references in order: the header's pc, then the line, then the column.
        releaseAnchor(((ChunkHeader) getHeaderBlock()).getPcRef());
        releaseAnchor(this.lineAnchor);
        releaseAnchor(this.columnAnchor);
    }

    public void addAnchors() {
        ResourceTable debugInfo = findDebugInfo();
        // Without an enclosing debug table, no reference is tracked.
        if (debugInfo == null) {
            return;
        }
        debugInfo.track(((ChunkHeader) getHeaderBlock()).getPcRef());
        debugInfo.track(this.lineAnchor);
        debugInfo.track(this.columnAnchor);
    }

    public int getEndPc() {
        IntRef endPcRef = ((ChunkHeader) getHeaderBlock()).getEndPcRef();
        int i = endPcRef.get();
        return i;
    }

    public int getLine() {
        return this.lineAnchor.get();
    }

    public int getColumn() {
        return this.columnAnchor.get();
    }

    public void releaseAnchor(IntRef anchor) {
        // Unlinks the reference from the entry at its current index; an UNSET or unresolved index
        // does nothing.
        ResourceEntry entry = findAnchor(anchor.get());
        if (entry != null) {
            entry.unlink(anchor);
        }
    }

    public void setLine(int i) {
        // Setting the same value returns early, which avoids unlinking and relinking the same
        // entry.
        if (i == getLine()) {
            return;
        }
        // The order matters: unlink using the old index before overwriting it, then link at the
        // new one; reversing the steps would unlink the wrong entry.
        releaseAnchor(this.lineAnchor);
        this.lineAnchor.set(i);
        removeAnchor(this.lineAnchor);
    }

    public void setColumnFromName(String name) {
        ItemFolder debugInfo = findDebugInfo();
        if (debugInfo == null) {
            return;
        }

        DebugEntry anchor = debugInfo.getOrCreateItemByName(name);
        // Stores the entry's index through setColumn, which unlinks the old entry and links the
        // new one.
        setColumn(anchor.getIndex());
    }

    public void setColumn(int i) {
        if (i == getColumn()) {
            return;
        }
        releaseAnchor(this.columnAnchor);
        this.columnAnchor.set(i);
        removeAnchor(this.columnAnchor);
    }
}
