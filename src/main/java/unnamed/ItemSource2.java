/*
 * Declares a generic source that can hand out an iterator over its items.
 */
package unnamed;

import java.util.Iterator;

public interface ItemSource2<T> {
    Iterator<T> iterator();
}
