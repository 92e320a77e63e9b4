package unnamed;

import android.text.TextPaint;

public abstract class TextPaintUtils {
    /**
     * Sets the paint's alpha from a value in [0, 1], clamping values outside that range.
     * NaN leaves the paint unchanged.
     *
     * @param textPaint The TextPaint.
     * @param alpha     Alpha value to apply.
     */
    public static final void setAlphaClamped(TextPaint textPaint, float alpha) {
        if (Float.isNaN(alpha)) {
            return;
        }

        if (alpha < 0.0F) {
            alpha = 0.0F;
        }
        // Example: 0.5 gives Math.round(127.5) = 128.
        textPaint.setAlpha(
                Math.round((alpha > 1.0F ? 1.0F : alpha) * 255.0F)
        );
    }
}
