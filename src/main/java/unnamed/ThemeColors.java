/*
 * Returns the value that the theme of a themed context resolves for the platform colorPrimary
 * attribute.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public abstract class ThemeColors {
    public static int getPrimaryColor(ContextThemeWrapper contextThemeWrapper) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so data holds the end value rather than a reference.
        contextThemeWrapper.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
}
