/*
 * Wraps a local archive entry record and exposes its fields. Path, offsets, type, index and extra
 * value come from the local record; label, attributes and level come from a central directory
 * record. That central record is built from the local one on first demand and stored back on it,
 * so later calls share it. Each setter writes to both records to keep them in step.
 */
package unnamed;

public class FileEntry {

    public final LocalFileEntry source;

    public FileEntry(LocalFileEntry source) {
        this.source = source;
    }

    // The central directory record is created from the local entry on first use.
    public CentralDirectoryEntry getInfo() {
        CentralDirectoryEntry info = this.source.getCentralDirectory();
        if (info == null) {
            info = CentralDirectoryEntry.create(this.source);
            this.source.setCentralDirectory(info);
        }
        return info;
    }

    public String getLabel() {
        return this.getInfo().getLabel();
    }

    public long getStartOffset() {
        return this.source.getStartOffset();
    }

    public long getEndOffset() {
        return this.source.getEndOffset();
    }

    public long getSizeValue() {
        // Entries of type OFFSET_AS_SIZE report their start offset as size; all other types report
        // the extra value.
        if (getType() != EntryTypes.OFFSET_AS_SIZE) {
            return this.getExtra();
        } else {
            return this.getStartOffset();
        }
    }

    public long getAttributes() {
        return this.getInfo().getAttributes();
    }

    public long getIndex() {
        return this.source.getIndex();
    }

    public int getLevel() {
        return this.getInfo().getLevel();
    }

    public LocalFileEntry getSource() {
        return this.source;
    }

    public int getType() {
        return this.source.getType();
    }

    public String getPath() {
        return this.source.getPath();
    }

    public String getSafePath() {
        String safePath = PathUtil2.normalizePath(this.source.getPath());
        if (safePath == null) {
            // Used when normalizing yields null. The level and index make names differ between
            // entries.
            return ".error_file_path_" + this.source.getLevel() + "_" + this.source.getIndex();
        } else {
            return safePath;
        }
    }

    public long getExtra() {
        return this.source.getExtra();
    }

    public boolean isDirectory() {
        // A path ending in / counts as a directory only when its size value is 0; the same path
        // with a nonzero size is a file.
        return this.getSizeValue() == 0 && this.getPath().endsWith("/");
    }

    public boolean isFile() {
        return !this.isDirectory();
    }

    public void setOffset(long offset) {
        // Each setter also calls getInfo, which may create the central record before it is
        // updated.
        this.source.setOffset(offset);
        this.getInfo().setOffset(offset);
    }

    public void setLevel(int level) {
        this.source.setLevel(level);
        this.getInfo().setLevel(level);
    }

    public void setSize(long size) {
        this.source.setSize(size);
        this.getInfo().setSize(size);
    }

    @Override
    public String toString() {
        // Output is the bracketed index, the path, the label, then the end offset in hex after "
        // 0x".
        return "[" + this.getIndex() + "] " + this.getPath() + this.getLabel() + ErrorFormatter.formatHex(" 0x", this.getEndOffset(), 8);
    }

}
