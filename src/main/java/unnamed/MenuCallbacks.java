/*
 * Declares the callbacks a menu host can call to create a menu with an inflater, prepare it,
 * handle a selected item and react when it closes.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuCallbacks {
    boolean onMenuItemSelected(MenuItem menuItem);

    void onPrepareMenu(Menu menu);

    void onCreateMenu(Menu menu, MenuInflater menuInflater);

    void onMenuClosed(Menu menu);
}
