/*
 * Lets window styles that extend it lay out content into the display cutout area on the screen's
 * short edges.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public abstract class CutoutWindowBase
	extends WindowStyleBase {


	@Override
	public void applyDisplayCutout(Window window) {
		window.getClass();
		var lp = window.getAttributes();

		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}

}
