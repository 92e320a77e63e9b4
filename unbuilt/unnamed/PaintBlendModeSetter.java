/*
 * Sets a Paint's blend mode from an int code that BlendModeMapper.toBlendMode turns into the
 * platform blend mode.
 */
package unnamed;

import android.graphics.Paint;

public final class PaintBlendModeSetter {
    public static final PaintBlendModeSetter INSTANCE = new PaintBlendModeSetter();

    public final void setBlendMode(Paint paint, int i) {
        paint.setBlendMode(BlendModeMapper.toBlendMode(i));
    }
}
