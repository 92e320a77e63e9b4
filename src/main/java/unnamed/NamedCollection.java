/*
 * Exposes a name and a raw, untyped collection of items.
 */
package unnamed;

import java.util.Collection;

public interface NamedCollection {
    String getName();

    Collection getItems();
}
