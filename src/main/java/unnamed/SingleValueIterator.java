/*
 * Iterator over at most one value: hasNext is true while the field is non-null, and next returns
 * the value and clears the field, so a second call to next returns null. iteratorOf turns a null
 * value into an empty iterator.
 */
package unnamed;

import java.util.Iterator;

public class SingleValueIterator implements Iterator {

    public Object value;

    public SingleValueIterator(Object value) {
        this.value = value;
    }

    public static Iterator iteratorOf(final Object value) {
        return value == null ? java.util.Collections.emptyIterator() : new SingleValueIterator(value);
    }

    @Override
    public boolean hasNext() {
        return this.value != null;
    }

    @Override
    public Object next() {
        Object current = this.value;
        this.value = null;
        return current;
    }
}
