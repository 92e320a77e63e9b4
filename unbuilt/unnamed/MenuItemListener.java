/*
 * Receives click and hover events for a menu item, together with the menu object that owns it.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemListener {
    void onMenuItemClick(androidx.appcompat.view.menu.e menu, MenuItem item);

    void onMenuItemHover(androidx.appcompat.view.menu.e menu, MenuItem item);
}
