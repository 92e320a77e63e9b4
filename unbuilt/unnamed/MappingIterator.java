/*
 * Lazy iterator that maps each source element and yields only the results that are non-null and,
 * when a filter is given, pass it. One accepted value is buffered in pending. hasNext fills the
 * buffer without consuming it, and next returns the value and clears it, so repeated hasNext calls
 * advance the source at most once. Because null marks an empty buffer, any element the mapper
 * turns into null is silently skipped.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Function;
import java.util.function.Predicate;

public class MappingIterator implements Iterator {
    public final Predicate filter;
    public final Function mapper;
    public Object pending;
    public final Iterator source;

    public MappingIterator(Iterator it, Function function) {
        this(it, function, null);
    }

    public MappingIterator(Iterator it, Function function, Predicate predicate) {
        this.source = it;
        this.mapper = function;
        this.filter = predicate;
    }

    public static Iterator mapNonNull(Iterator it, Function function) {
        // An already exhausted source yields EmptyIterators.empty(); any other source is wrapped
        // with no filter.
        return !it.hasNext() ? EmptyIterators.empty() : new MappingIterator(it, function);
    }

    // Advances to the next mapped value that is non-null and passes the filter.
    public final Object fetchNext() {
        if (this.pending == null) {
            while (this.source.hasNext()) {
                Object obj = this.mapper.apply(this.source.next());
                if (obj != null) {
                    Predicate predicate = this.filter;
                    if (predicate != null && !predicate.test(obj)) {
                        continue;
                    }
                    this.pending = obj;
                    break;
                }
            }
        }
        return this.pending;
    }

    @Override
    public boolean hasNext() {
        return fetchNext() != null;
    }

    @Override
    public Object next() {
        Object fetchNext = fetchNext();
        if (fetchNext != null) {
            this.pending = null;
            return fetchNext;
        }
        // No accepted value remains, so the exception helper is called instead of returning null
        // as an element.
        Exceptions.throwNoSuchElement();
        return null;
    }
}
