/*
 * Exposes an untyped item list, an item count and a selected index.
 */
package unnamed;

import java.util.List;

public interface ItemsProvider {
    int getCount();

    List getItems();

    int getSelectedIndex();
}
