/*
 * Keeps a table of FolderItem entries tied to the DocumentInfo of the nearest XmlDocument
 * ancestor, or to the value of Fallbacks.empty() when there is no such ancestor. Items are found
 * by name plus a predicate and are created on demand, and linkItem joins an item to a target item
 * that it finds or creates by name. onReady copies values from the owner into the items by
 * position, and onItemsChanged also notifies the owner's item list. setItemAt goes through
 * replaceItemAt, which first calls createAt on the owner's list for some indexes.
 */
package unnamed;

import java.util.function.Predicate;

public class ItemFolder extends ResourceTable {
    public ItemFolder(boolean ownsItems) {
        super(ownsItems, false, FolderItem::new);
    }

    private DocumentInfo resolveOwner() {
        XmlDocument res = (XmlDocument) findAncestor(XmlDocument.class);
        return res != null ? res.getDocumentInfo() : (DocumentInfo) Fallbacks.empty();
    }

    @Override
    public void setItemAt(int index, ResourceEntry entry) {
        replaceItemAt(index, (FolderItem) entry);
    }

    @Override
    public void onItemsChanged() {
        super.onItemsChanged();
        resolveOwner().getItemList().notifyChanged();
    }

    public FolderItem findItemByKeys(String name, String mipMapKey) {
        return (FolderItem) findItem(name, (Predicate<FolderItem>) res -> {
            return res.matchesLink(name, mipMapKey);
        });
    }

    /**
     * A new item is created under mipMapKey and given densityDpi as its index only when no
     * existing item with that name matches both values.
     */
    public FolderItem getOrCreateItemAt(int densityDpi, String mipMapKey) {
        FolderItem mipMap = (FolderItem) findItem(mipMapKey, (Predicate<FolderItem>) res -> {
            return res.matchesIndex(densityDpi, mipMapKey);
        });
        if (mipMap == null) {
            mipMap = (FolderItem) createItem(mipMapKey);
            mipMap.setIndex(densityDpi);
        }
        return mipMap;
    }

    public FolderItem getOrCreateItemByName(String name) {
        return getOrCreateItemAt(0, name);
    }

    public FolderItem linkItem(String orig, String drawableName) {
        FolderItem mipMap;
        // Returns null when either name is null or both names are equal, so an item is never
        // linked to its own name.
        if (orig == null || drawableName == null || orig.equals(drawableName)) {
            return null;
        }

        // An item that already matches both names is returned as it is, and no new link is made.
        FolderItem linked = findItemByKeys(orig, drawableName);
        if (linked != null) {
            return linked;
        }

        // Reuse an item with that name that is not yet linked, indexed or in use.
        FolderItem free = (FolderItem) findItem(orig, (Predicate<FolderItem>) res -> {
            return (res.isLinked() || res.isIndexed() || res.isInUse()) ? false : true;
        });
        if (free != null) {
            FolderItem drawableMipMap = getOrCreateItemByName(drawableName);
            free.linkTo(drawableMipMap);
            mipMap = free;
        } else {
            mipMap = null;
        }

        // The lookup found no item that is free of links, indexes and uses, so a fresh item named
        // orig is created and linked to the target.
        if (mipMap == null) {
            FolderItem created = (FolderItem) createItem(orig);
            FolderItem target = getOrCreateItemByName(drawableName);
            created.linkTo(target);
            return created;
        }

        return mipMap;
    }

    public void syncItemValues() {
        DocumentInfo res = resolveOwner();
        if (res != null) {
            BlockList mipMaps = getItems();
            // Only the shorter of the two lists is covered; with 3 owner values and 5 items, items
            // 0 to 2 get new values and items 3 and 4 keep theirs.
            int count = MathUtils.min(res.size(), mipMaps.size());
            for (int i = 0; i < count; i++) {
                FolderItem mipMap = (FolderItem) mipMaps.get(i);
                mipMap.setValue(res.valueAt(i));
            }
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        rebuild();
    }

    public void replaceItemAt(int index, FolderItem data) {
        BlockList items = resolveOwner().getItemList();
        // createAt runs only for indexes before the owner list's last entry; with a size of 4,
        // index 2 triggers it but index 3 does not.
        if (index < items.size() - 1) {
            items.createAt(index);
        }
        super.setItemAt(index, data);
    }

    @Override
    public void onReady() {
        super.onReady();
        syncItemValues();
    }
}
