package unnamed;

import android.view.ActionMode;
import android.view.View;

// Starts an action mode of the given type on a view.
public final class ActionModeStarter {
    public static final ActionModeStarter INSTANCE = new ActionModeStarter();

    /**
     * Forwards to the platform call, which returns null when no action mode was started.
     */
    public final ActionMode startActionMode(View view, ActionMode.Callback callback, int type) {
        return view.startActionMode(callback, type);
    }
}
