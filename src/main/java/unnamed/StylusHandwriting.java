/*
 * Stateless helper, reached through a shared static instance, that asks the given
 * InputMethodManager to start stylus handwriting for a view.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class StylusHandwriting {

    public static final StylusHandwriting instance;

    public final void startStylusHandwriting(InputMethodManager manager, View view) {
        manager.startStylusHandwriting(view);
    }

    static {
        instance = new StylusHandwriting();
    }
}
