/*
 * Presents the entries of a ValueMapBase as a set view. Size and iteration come straight from the
 * map. Membership tests accept only Map.Entry objects and leave the key-value match to MapUtils.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import kotlin.collections.AbstractSet;

public final class EntrySet extends AbstractSet implements MappedMarker {

    public final ValueMapBase map;

    public EntrySet(ValueMapBase map) {
        super();
        this.map = map;
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(this.map);
    }

    @Override
    public final boolean contains(Object element) {
        // Anything that is not a Map.Entry is never a member, so the map is not consulted.
        if (!(element instanceof Map.Entry)) {
            return false;
        }
        return containsEntry((Map.Entry) element);
    }

    public boolean containsEntry(Map.Entry element) {
        return MapUtils.INSTANCE.contains(this.map, element);
    }
}
