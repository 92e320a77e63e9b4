package unnamed;

import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PaintUtils {
    /**
     * Delegates to applyStrokeWidth.
     */
    public static final void withStrokeWidth(Paint paint, float width, Function1<? super Paint, Unit> block) {
        applyStrokeWidth(paint, width, block);
    }

    /**
     * Delegates to applyColor.
     */
    public static final void withColor(Paint paint, int color, Function1<? super Paint, Unit> block) {
        applyColor(paint, color, block);
    }

    // runs the block with a temporary stroke width and restores the previous one
    public static final void applyStrokeWidth(Paint paint, float width, Function1<? super Paint, Unit> block) {
        float previousWidth = paint.getStrokeWidth();
        try {
            paint.setStrokeWidth(width);
            block.invoke(paint);
        } finally {
            // This runs in finally, so the previous width comes back even if the block throws.
            paint.setStrokeWidth(previousWidth);
        }
    }

    // runs the block with a temporary color and restores the previous one
    public static final void applyColor(Paint paint, int color, Function1<? super Paint, Unit> block) {
        int previousColor = paint.getColor();
        try {
            paint.setColor(color);
            block.invoke(paint);
        } finally {
            // This runs in finally, so the previous color comes back even if the block throws.
            paint.setColor(previousColor);
        }
    }
}
