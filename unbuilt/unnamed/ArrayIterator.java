/*
 * Walks a fixed count of items read from a byte source. Subclasses decode each item through
 * itemAt, which receives each index from zero to size minus one.
 */
package unnamed;

import java.util.Iterator;

public abstract class ArrayIterator implements Iterator {

    public final ByteSource source;
    public final int size;
    public int index;

    public ArrayIterator(ByteReader reader, int offset, int size) {
        this.source = reader.subReader(offset);
        this.size = size;
    }

    public ArrayIterator(ByteSource reader, int size) {
        this.source = reader;
        this.size = size;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        int i = this.index;
        if (i < size) {
            ByteSource reader = this.source;
            // The index advances before itemAt runs, so if itemAt throws, that item is still
            // skipped.
            this.index = i + 1;
            return itemAt(reader, i);
        }
        // Past the end, next defers to Exceptions.throwNoSuchElement instead of reading.
        Exceptions.throwNoSuchElement();
        return null;
    }

    public abstract Object itemAt(ByteSource reader, int i);

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
