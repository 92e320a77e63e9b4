/*
 * Adapts CollectionSerializer to java.util.Collection values. The untyped iterator and size calls
 * cast their argument to Collection and go through the overridable collectionIterator and
 * collectionSize. The constructor passes the element serializer and null to the superclass.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionAdapter extends CollectionSerializer {
    public CollectionAdapter(KSerializer elementSerializer) {
        super(elementSerializer, null);
    }

    public Iterator collectionIterator(Collection collection) {
        return collection.iterator();
    }

    public int collectionSize(Collection collection) {
        return collection.size();
    }

    @Override
    public Iterator iterator(Object collection) {
        return collectionIterator((Collection) collection);
    }

    @Override
    public int size(Object collection) {
        return collectionSize((Collection) collection);
    }
}
