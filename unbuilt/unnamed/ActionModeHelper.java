/*
 * Stateless singleton that starts an action mode for a view by wrapping the caller's callback
 * before passing it to the starter singleton. It finishes a mode through that same starter.
 */
package unnamed;

import android.view.ActionMode;
import android.view.View;

public final class ActionModeHelper {

  public static final ActionModeHelper INSTANCE = new ActionModeHelper();

  public final ActionMode startActionMode(View view, ActionModeCallback callback) {
    return ActionModeStarter.INSTANCE.start(view, new ActionModeCallbackWrapper(callback), 1);
  }

  public final void finishActionMode(ActionMode mode) {
    ActionModeStarter.INSTANCE.finish(mode);
  }
}
