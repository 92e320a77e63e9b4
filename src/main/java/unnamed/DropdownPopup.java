/*
 * Contract for a popup list that can be shown, queried and dismissed.
 */
package unnamed;

import android.widget.ListView;

public interface DropdownPopup {
    ListView getListView();

    void dismiss();

    boolean isShowing();

    void show();
}
