/*
 * Live view of a ValueMap's values. Membership and size query the map on every call, and iteration
 * walks the map's storage through a FixedSlotPool.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.AbstractCollection;

public final class ValueCollection extends AbstractCollection implements SizedCollection {
    public final ValueMap map;

    public ValueCollection(ValueMap valueMap) {
        this.map = valueMap;
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new FixedSlotPool(this.map.getStorage());
    }
}
