/*
 * Adds filtered iteration over the elements of iterator(), by element type and an optional
 * predicate, both wrapped in a FilteredIterator. iterateOfType passes a null predicate.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Predicate;

public interface FilterableIterable extends HtmlWritable {

    default Iterator iterateOfType(Class type) {
        return iterateWhere(type, null);
    }

    default Iterator iterateWhere(Class type, Predicate predicate) {
        return new FilteredIterator(iterator(), type, predicate);
    }

    Iterator iterator();
}
