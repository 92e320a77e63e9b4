/*
 * Walks a tree of elements depth first: the seed comes out first, then every element of each
 * subtree the mapper reaches, where the mapper turns an element into an Iterator of its children.
 * Each child is walked by its own nested FlatMapIterator with the same mapper and filter. null
 * marks the end, so elements must be non-null. hasNext computes and caches the next element, and
 * next hands it out and clears the cache.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Function;
import java.util.function.Predicate;

public class FlatMapIterator implements Iterator {
    public final Function mapper;

    public final Predicate filter;

    public Object current;

    public Iterator innerIterator;

    public FlatMapIterator childIterator;

    public Object cachedNext;

    public boolean started;

    public FlatMapIterator(Object seed, Function mapper) {
        this(seed, mapper, null);
    }

    public FlatMapIterator(Object seed, Function mapper, Predicate filter) {
        this.current = seed;
        this.mapper = mapper;
        this.filter = filter;
    }

    public static Iterator of(Object seed, Function mapper) {
        return new FlatMapIterator(seed, mapper);
    }

    /**
     * On the first call the seed is returned if matches accepts it; a rejected seed clears
     * current, so its children are never mapped and the walk ends there. Later calls map the seed,
     * then take the next element from the current child walker.
     */
    public final Object computeNext() {
        // The seed itself is produced first, then the elements reached through the mapper
        if (!started) {
            started = true;
            Object candidate = current;
            if (matches(candidate)) {
                return candidate;
            }
            current = null;
            return null;
        }

        // current still holds the seed only on the second call, so the mapper runs once per seed.
        if (current != null) {
            advanceInner();
        }

        // The body runs at most once, so this acts as a single non-empty check on the chosen
        // child.
        for (Iterator inner = nextInnerIterator(); inner != null && inner.hasNext(); ) {
            return inner.next();
        }
        return null;
    }

    /**
     * A null cache means nothing is pending, so once the walk ends every call recomputes and gets
     * null again.
     */
    public final Object peekNext() {
        Object n = cachedNext;
        if (n == null) {
            n = computeNext();
            cachedNext = n;
        }
        return n;
    }

    public final boolean matches(Object element) {
        if (element == null) return false;
        return filter == null || filter.test(element);
    }

    /**
     * Returns a child walker that still has elements, starting a walker for the next child from
     * the inner iterator when the current one is done; once the children run out, the inner
     * iterator is dropped and null comes back.
     */
    public final Iterator nextInnerIterator() {
        Iterator child = childIterator;
        if (child != null) {
            if (child.hasNext()) {
                return child;
            }
            childIterator = null;
        }

        Iterator inner = innerIterator;
        if (inner != null && inner.hasNext()) {
            Object next = inner.next();
            // The hasNext call below already computes and caches the child's first element, which
            // is the child itself when the filter accepts it.
            childIterator = new FlatMapIterator(next, mapper, filter);
            // Skip children that produce nothing
            if (!childIterator.hasNext()) {
                return nextInnerIterator();
            }
            return childIterator;
        }

        innerIterator = null;
        return null;
    }

    /**
     * Clearing current before mapping means the seed is mapped only once; the mapper's result is
     * cast to Iterator.
     */
    public final void advanceInner() {
        Object seed = current;
        current = null;
        innerIterator = (seed != null) ? (Iterator) mapper.apply(seed) : null;
    }

    @Override
    public boolean hasNext() {
        return peekNext() != null;
    }

    @Override
    public Object next() {
        Object n = peekNext();
        if (n != null) {
            cachedNext = null;
            return n;
        }
        Exceptions.throwNoSuchElement();
        return null;
    }
}
