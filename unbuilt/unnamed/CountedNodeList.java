/*
 * Keeps a fixed-size block list whose entry count lives in a separate CounterField. readContent
 * sizes the list from that counter, and then each entry reads itself from the reader in turn.
 */
package unnamed;

public class CountedNodeList extends BlockList {
    public final CounterField bookkeeper;

    public CountedNodeList(CounterField counter, NodeFactory factory) {
        super(factory);
        bookkeeper = counter;
    }

    public CounterField getCounter() {
        return bookkeeper;
    }

    @Override
    public void finishChildren() {
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }

    @Override
    public void readContent(ChunkReader reader) {
        int elements = getCounter().get();
        // This override also writes the count back into the counter, so the counter and the list
        // size stay equal after reading.
        ensureCapacity(elements);

        // Entries are read in index order, and each one must be a ListEntry or the cast throws.
        for (int element = 0; element < elements; element++) {
            ListEntry child = (ListEntry) get(element);
            child.readFrom(reader);
        }
    }

    public void clear() {
        removeAll();
    }

    // Also stores the new size in the counter.
    @Override
    public void ensureCapacity(int numberOfEntries) {
        super.ensureCapacity(numberOfEntries);
        getCounter().setCount(numberOfEntries);
    }
}
