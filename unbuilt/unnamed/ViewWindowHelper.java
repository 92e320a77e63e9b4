package unnamed;

import android.view.View;

/**
 * Helper class for accessing [View.getWindowAttachCount].
 */
public abstract class ViewWindowHelper extends View {

    public static int windowAttachCount(View view) {
        return view.getWindowAttachCount();
    }
}
