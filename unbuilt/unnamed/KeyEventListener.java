/*
 * Receives key-related notifications: changed item lists, raw key events, six modifier flags, a
 * selected index and a new key state.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.List;

public interface KeyEventListener {
    void onItemsChanged(List list);

    void onKeyEvent(KeyEvent keyEvent);

    void onModifiersChanged(boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth);

    void onSelectionChanged(int index);

    void onStateChanged(KeyState keyState);
}
