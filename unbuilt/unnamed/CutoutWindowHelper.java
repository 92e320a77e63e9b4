/*
 * WindowConfigurator that sets the display-cutout mode in the window's layout attributes to
 * ALWAYS; getClass() throws NullPointerException for a null window.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class CutoutWindowHelper extends WindowConfigurator {

    @Override
    public void configureWindow(Window window) {
        window.getClass();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;

    }

}
