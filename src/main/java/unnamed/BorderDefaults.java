/*
 * Holds a single border width of 2 dp, created once at class load and returned by the getter.
 */
package unnamed;

import androidx.compose.ui.unit.DpKt;

public abstract class BorderDefaults {
    public static final float BORDER_WIDTH = DpKt.getDp(2.0F);

    public static final float getBorderWidth() {
        return BORDER_WIDTH;
    }
}
