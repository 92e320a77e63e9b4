/*
 * Keeps a list of NameContext items tied to an owning CountedBlock. When the owner's blocks
 * change, the list copies its size into the owner's count. When the owner is visited, the list
 * rebuilds from the owner's contents. Lookups pick the item with the highest order, optionally
 * filtered by address, and 0 means any address.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public class SortedItemList extends ItemCollection implements ElementVisitor, Comparator {

    public final CountedBlock owner;

    public SortedItemList(CountedBlock owner) {
        this.owner = owner;
        // Registers itself with the owner in the constructor, so the owner can notify this list as
        // soon as it exists.
        owner.addListener(this);
    }

    @Override
    public NameContext createItem() {
        return new NameContext();
    }

    @Override
    public void onBlocksChanged() {
        // Keeps the owner's count equal to this list's current size after each change.
        updateOwnerSize();
    }

    private void updateOwnerSize() {
        owner.setCount(size());
    }

    @Override
    public int compare(Object left, Object right) {
        return compareItems((NameContext) left, (NameContext) right);
    }

    public int compareItems(NameContext left, NameContext right) {
        return left.compareWith(right);
    }

    @Override
    public void visit(BlockVisitor visitor, Block block) {
        if (block == owner) {
            // Blocks other than the owner are ignored, so only the owner's visits cause a rebuild.
            rebuild(owner.get());
        }
    }

    public NameContext findFirstItem() {
        return findBestItem(getItems(), 0);
    }

    public NameContext findItemAt(int address) {
        return findBestItem(getItems(), address);
    }

    /** Returns the non-null item matching the address (any when 0) with the highest order. */
    public final NameContext findBestItem(List items, int address) {
        NameContext bestItem = null;

        if (items == null || items.size() == 0) {
            return null;
        }

        if (items.size() == 1 && address == 0) {
            // With one element and address 0, that element is returned as is, without the null and
            // order checks in the loop.
            return (NameContext) items.get(0);
        }

        for (NameContext i : (List<NameContext>) items) {
            if (i != null && (address == 0 || address == i.getAddress())) {
                // The strict greater-than keeps the first of equal orders. Example: orders 2, 5, 5
                // return the first item with order 5.
                if (bestItem == null
                        || ((ItemInfo) i.getInfo()).getOrder() > ((ItemInfo) bestItem.getInfo()).getOrder()) {
                    bestItem = i;
                }
            }
        }

        return bestItem;
    }
}
