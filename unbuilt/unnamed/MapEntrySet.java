/*
 * A live view of a backing map's entries. Size and iteration read the map on each call, with
 * iteration starting from its node, and membership is checked through a shared matcher.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import kotlin.collections.AbstractSet;

public final class MapEntrySet extends AbstractSet implements CollectionMarker {
    public final BackingMap map;

    public MapEntrySet(BackingMap map) {
        this.map = map;
    }

    public boolean containsEntry(Map.Entry entry) {
        return EntryMatcher.INSTANCE.containsEntry(this.map, entry);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            return containsEntry((Map.Entry) obj);
        }
        // Objects that are not entries, including null, are never members.
        return false;
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(this.map.getNode());
    }
}
