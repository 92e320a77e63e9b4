/*
 * Base list of child elements that acts as its own element factory. It detaches children that are
 * trimmed away when capacity shrinks, and it can iterate over all children or only those that are
 * not disabled.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Predicate;

public abstract class ElementList extends BlockList implements ElementFactory, IndexedCollection2 {
    public ElementList() {
        super();
        // The list passes itself as the factory, which it can do because it implements
        // ElementFactory.
        setFactory(this);
    }

    @Override
    public void readBody(ChunkReader reader) {
        super.renderAll(reader);
    }

    @Override
    public void ensureCapacity(int capacity) {
        int size = this.size();
        // Children from the new capacity up to the current size are detached before resizing. For
        // example, size 5 with capacity 3 detaches indices 3 and 4, and growing the list detaches
        // nothing.
        for (int i = capacity; i < size; ++i) {
            this.onDetach(this.get(i));
        }
        super.ensureCapacity(capacity);
    }

    public Iterator iteratorFiltered(boolean properties) {
        if (properties) {
            Predicate predicate = this.enabledPredicate();
            return this.filteredIterator(predicate);
        }
        return super.iterator();
    }

    public Iterable defaultIterable() {
        return this.iterableOf(false);
    }

    public Iterable iterableOf(boolean properties) {
        // Each call to the returned Iterable's iterator builds a fresh iterator that uses the same
        // filter flag.
        return () -> {
            return this.iteratorFiltered(properties);
        };
    }
    public final Predicate enabledPredicate() {
        return (Predicate<Child>) child -> {
            return !child.isDisabled();
        };
    }

    public void clear() {
        super.clear2();
    }

    @Override
    public void onDetach(Child child) {
        // Detaching clears the parent link and marks the child with index -1.
        child.setParent(null);
        child.setIndex(-1);
    }
}
