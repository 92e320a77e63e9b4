/*
 * A node list of resource entries that passes inserts and appends on to a host ResourceTable found
 * among its ancestors, and caches its byte size. The cache is cachedIndex, where 0 means not
 * computed; getByteSize fills it, and structural changes call invalidateCache. Appending sets
 * dirty, and prepare then re-sorts the group nulls-first, which clears the flag and tells the host
 * through onSorted.
 */
package unnamed;

import java.util.Comparator;

public class DisplayGroup extends NodeList3 {
    public int cachedIndex;
    public boolean dirty;
    public final EntryList itemList;
    public final GroupOwner owner;

    public DisplayGroup(EntryList itemList, GroupOwner owner, CountedNodeList nodes,
            ItemProvider provider) {
        super(owner.getRoot(), nodes);
        this.itemList = itemList;
        this.owner = owner;
        // Flag changes on the owner are pushed to every entry through propagateFlag.
        owner.setFlagListener(this::propagateFlag);
        // The lambda calls owner.getKey() each time the provider is used, not once at
        // construction.
        setProvider(() -> provider.provide(owner.getKey()));
    }

    private ResourceTable findHost() {
        // sortBlocks and insertNamedItem handle a null host, while insertItemAt and appendItem
        // expect a host to exist.
        return (ResourceTable) NullSafe
                .unwrap(findAncestor(ResourceTable.class));
    }

    @Override
    public void accept(OffsetFinder finder) {
        // Once the finder has reached its target, later groups are not visited.
        if (finder.found) {
            return;
        }
        finder.visit(this);
        if (finder.target == this) {
            finder.found = true;
        } else if (!(finder.target instanceof ResourceEntry)) {
            finder.advance(getByteSize());
        } else {
            super.accept(finder);
        }
    }

    @Override
    public void renderAll(ChunkReader reader) {
        super.renderAll(reader);
        invalidateCache();
        dirty = false;
    }

    @Override
    public boolean sortBlocks(Comparator comparator) {
        // dirty is cleared both before and after the sort, so the group ends up clean whatever
        // happens during onSorted.
        dirty = false;
        boolean sorted = super.sortBlocks(comparator);
        ResourceTable appendEntry = findHost();
        if (appendEntry != null) {
            appendEntry.onSorted();
        }
        dirty = false;
        return sorted;
    }

    @Override
    public int measureChildren() {
        int itemCount = super.measureChildren();
        // For a short time cachedIndex holds the item count minus the overlay size, in the same
        // field that getByteSize reads as its cache.
        this.cachedIndex = itemCount - createOverlay().size();
        return itemCount;
    }

    @Override
    public EntryList createOverlay() {
        return this.itemList;
    }

    @Override
    public void addAt(int index, Block block) {
        // Blocks added through the generic path are cast to resource entries and go through
        // insertItemAt, so the host records them too.
        insertItemAt(index, (ResourceEntry) block);
    }

    public void insertItemAt(int index, ResourceEntry item) {
        // The host is updated before the local list, and then the size cache is dropped.
        findHost().insertEntry(index, item);
        super.addAt(index, item);
        invalidateCache();
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void appendItem(ResourceEntry item) {
        findHost().appendEntry(item);
        item.prepareForAdd();
        // super is called because this class's own onDetach calls appendItem, so calling it here
        // would loop.
        super.onDetach(item);
        invalidateCache();
        this.dirty = true;
    }

    public void insertNamedItem(String name, ResourceEntry item) {
        ResourceTable appendEntry = findHost();
        if (appendEntry != null) {
            invalidateCache();
            appendEntry.putEntry(name, item);
        }
        this.dirty = true;
    }

    public void propagateFlag(boolean flag) {
        int linkCount = size();
        for (int i = 0; i < linkCount; i++) {
            ((ResourceEntry) get(i)).setFlag(flag);
        }
        invalidateCache();
    }

    public final void invalidateCache() {
        cachedIndex = 0;
    }

    @Override
    public int getByteSize() {
        int nextGroupId = cachedIndex;
        // Zero doubles as "not computed", so an empty group returns 0 at once, while a non-empty
        // group whose real size is 0 is recomputed on every call.
        if (nextGroupId != 0 || size() == 0) {
            return nextGroupId;
        }
        int nextGroupId2 = super.getByteSize();
        cachedIndex = nextGroupId2;
        return nextGroupId2;
    }

    public void sortByDefault() {
        sortBlocks(Comparisons.getNullsFirst());
    }

    @Override
    public void prepare() {
        super.prepare();
        // Only groups marked dirty by an append or named insert are sorted here.
        if (dirty) {
            sortByDefault();
        }
    }

    @Override
    public void onDetach(Block block) {
        // Detached blocks are appended back through appendItem, which also registers them with the
        // host.
        appendItem((ResourceEntry) block);
    }
}
