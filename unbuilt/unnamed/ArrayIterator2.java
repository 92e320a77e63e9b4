/*
 * List iterator over an Object array; IndexedListIterator keeps the cursor index and bounds, and
 * this class only reads the element beside the cursor.
 */
package unnamed;

public final class ArrayIterator2 extends IndexedListIterator {

    public final Object[] array;

    @Override
    public Object next() {
        if (this.hasNext()) {
            final Object[] array = this.array;
            final int c = getIndex();
            setIndex(1 + c);
            return array[c];
        }
        Exceptions.throwNoSuchElement();
        return null;
    }

    @Override
    public Object previous() {
        if (this.hasPrevious()) {
            final Object[] array = this.array;
            // previous decrements before reading, so from index 3 it returns array[2] and leaves
            // the cursor at 2, whereas next reads array[c] and then advances.
            setIndex(-1 + getIndex());
            return array[getIndex()];
        }
        Exceptions.throwNoSuchElement();
        return null;
    }

    public ArrayIterator2(final Object[] array, final int n, final int n2) {
        super(n, n2);
        this.array = array;
    }
}
