package unnamed;

import java.util.Iterator;

import kotlin.collections.AbstractSet;

/**
 * Set view over a map's keys. Membership and size are read from the map on each call, and
 * iteration wraps the map's entry iterator in a ContainerBuffer.
 */
public final class HashMapKeys extends AbstractSet implements SizedCollection {
    public final KeyedMap map;

    public HashMapKeys(KeyedMap map) {
        super();
        this.map = map;
    }

    @Override
    public boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new ContainerBuffer(this.map.entryIterator());
    }
}
