/*
 * Converts a relative start/end gravity into absolute left/right gravity for the given layout
 * direction, using Android's Gravity.
 */
package unnamed;

import android.view.Gravity;

public abstract class GravityUtils {
    public static int absoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}
