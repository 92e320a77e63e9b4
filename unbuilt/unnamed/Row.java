/*
 * Represents a type chunk with an offset table and an entry list as children, and reads and writes
 * its kind, index and config through the chunk header. The type name is looked up in the parent
 * package's type name pool and cached until the kind no longer matches. Rows sort by index, then
 * by flag and config sort key, and they iterate over their entries.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class Row extends XmlChunk implements Iterable<ItemNode>, Comparable {

    public final EntryList entries;
    public TypeNameEntry cache;

    public Row() {
        // The offset table shares the header's id block. Children are added offsets first, then
        // entries, in that order.
        super(new TypeChunk(), 2);
        TypeChunk tc = (TypeChunk) getHeader();
        EntryOffsets indices = new EntryOffsets(tc.getIdBlock());
        this.entries = new EntryList(tc, indices);
        addChild(indices);
        addChild(entries);
    }

    @Override
    public void onReadFinished() {
        // do nothing
    }

    @Override
    public void refresh() {
        ((TypeChunk) this.getHeader())
                .getConfig()
                .refresh();
        super.refresh();
    }

    public NameContext findParent() {
        PackageOwner tag = (PackageOwner) getParentInstance(PackageOwner.class);
        return (tag != null) ? tag.getContext() : null;
    }

    public void setKind(byte value) {
        ((TypeChunk) getHeader())
                .getTypeIdBlock()
                .setByte(value);
    }

    public byte getKind() {
        return ((TypeChunk) getHeader())
                .getTypeIdBlock()
                .getByte();
    }

    public int getIndex() {
        return ((TypeChunk) getHeader())
                .getTypeIdBlock()
                .get();
    }

    public boolean isFlagged() {
        return ((TypeChunk) getHeader()).hasFlag();
    }

    public TypeNameEntry resolveEntry() {
        if (cache != null) {
            // The cache is kept only while its type id equals the current kind. After setKind
            // changes the kind, the next call drops the cache and looks the entry up again.
            if (cache.getTypeId() == getKind()) {
                return cache;
            } else {
                cache = null;
            }
        }
        NameContext parent = findParent();
        if (parent == null) {
            // With no PackageOwner ancestor there is no pool to look in, so the name stays null.
            return null;
        }
        // The lookup goes by index, not by kind, which is why the cached entry is checked against
        // the kind above.
        cache = parent.getTypeNamePool().getByIndex(getIndex());
        return cache;
    }

    /**
     * Gets an entry by entry index
     *
     * @param index entry index
     * @return entry
     */
    public ItemNode getEntry(int index) {
        return getEntries().getEntry(index);
    }

    /**
     * Gets an entry by entry index
     *
     * @param index entry index
     * @return entry
     */
    public ItemNode getEntry(short index) {
        return getEntries().getEntry(index);
    }

    /**
     * @return entries
     */
    public EntryList getEntries() {
        return entries;
    }

    public void setIndex(int value) {
        IntBlock indexBlock = ((TypeChunk) getHeader()).getIdBlock();
        // An unchanged value is not written, so the entries are told only about a real change.
        if (value != indexBlock.get()) {
            indexBlock.set(value);
            notifyIndexChanged(value);
        }
    }

    public final void notifyIndexChanged(int newIndex) {
        EntryList indices = getEntries();
        indices.updateIndex(newIndex);
    }

    public ChunkConfig getMetadata() {
        TypeChunk tc = (TypeChunk) getHeader();
        return tc.getConfig();
    }

    @Override
    public String toString() {
        return getName() + "{" + getHeader() + "}";
    }

    public PackageOwner getParentTag() {
        return (PackageOwner) getParentInstance(PackageOwner.class);
    }

    public String getName() {
        TypeNameEntry e = resolveEntry();
        if (e != null) {
            return e.getText();
        }
        return null;
    }

    @Override
    public byte[] getBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // An IOException is ignored, so whatever was written before it is returned.
            writeBytes(stream);
            stream.close();
        } catch (IOException ignored) {
        }
        return stream.toByteArray();
    }

    public int compareEntries(Row other) {
        int indexA = getIndex();
        int indexB = other.getIndex();
        if (indexA != indexB) {
            return Comparisons.compareInts(indexA, indexB);
        }
        // The prefix '1' or '0' places flagged rows after unflagged ones with the same index. For
        // example, '0' plus key 'a' sorts before '1' plus key 'a'.
        String a = (isFlagged() ? "1" : "0") + getMetadata().getSortKey();
        String b = (other.isFlagged() ? "1" : "0") + other.getMetadata().getSortKey();
        return a.compareTo(b);
    }

    @Override
    public Iterator<ItemNode> iterator() {
        return getEntries().iterate(false);
    }

    @Override
    public int compareTo(Object o) {
        return compareEntries((Row) o);
    }

    public boolean isEmpty() {
        return getEntries().isEmpty();
    }
}
