/*
 * Packages a MotionEvent with its view, drawable, style, options and width and height, passing all
 * of them unchanged to InputBase.
 */
package unnamed;

import android.view.MotionEvent;

public class MotionEventInput extends InputBase {
    public MotionEventInput(EditTextView drawableFactory, Value3 drawable,
                            MotionEvent input, StyleSpan2 data, Options metrics, int w, int h) {
        super(drawableFactory, drawable, input, data, metrics, w, h);
    }
}
