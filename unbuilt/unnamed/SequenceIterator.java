/*
 * Lazy iterator over items produced from a slice of a ByteReader, starting at the given index.
 * state 2 means no value has been fetched, 1 means a fetched value waits in nextValue, 3 ends
 * iteration, and 4 marks a fetch in progress. produce either returns an item or calls markDone.
 */
package unnamed;

import java.util.Iterator;

public abstract class SequenceIterator<T> implements Iterator<T> {
    public Object nextValue;
    public final ReaderSlice sequence;
    public int state;

    public SequenceIterator(ByteReader byteReader, int index) {
        this.sequence = byteReader.subReader(index);
        this.state = 2;
    }

    public abstract T produce(ReaderSlice slice);

    public T computeNext() {
        return produce(this.sequence);
    }

    public final T markDone() {
        this.state = 3;
        return null;
    }

    public final boolean computeHasNext() {
        this.state = 4;
        this.nextValue = computeNext();
        // A markDone call during computeNext leaves state at 3; otherwise it is still 4 and
        // becomes 1.
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasNext() {
        int i = this.state;
        if (i != 1) {
            return i == 3 ? false : computeHasNext();
        }
        return true;
    }

    @Override
    public final T next() {
        if (hasNext()) {
            this.state = 2;
            T t = (T) this.nextValue;
            // Cleared so the iterator holds no reference to an item it has already handed out.
            this.nextValue = null;
            return t;
        }
        Exceptions.throwNoSuchElement();
        return null;
    }
}
