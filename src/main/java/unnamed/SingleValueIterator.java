package unnamed;

import java.util.Iterator;

public class SingleValueIterator implements Iterator {

    public Object value;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    /**
     * A null argument gives an empty iterator, because null is what marks this iterator as
     * exhausted.
     */
    public static Iterator iteratorOf(final Object obj) {
        return obj == null ? java.util.Collections.emptyIterator() : new SingleValueIterator(obj);
    }

    @Override
    public boolean hasNext() {
        return this.value != null;
    }

    /**
     * Clears the value, so hasNext turns false. Further calls return null.
     */
    @Override
    public Object next() {
        Object obj = this.value;
        this.value = null;
        return obj;
    }
}
