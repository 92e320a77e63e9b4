package unnamed;

import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PaintUtils {
    /**
     * Delegates to applyStrokeWidth.
     */
    public static final void withStrokeWidth(Paint paint, float f, Function1<? super Paint, Unit> function1) {
        applyStrokeWidth(paint, f, function1);
    }

    /**
     * Delegates to applyColor.
     */
    public static final void withColor(Paint paint, int i, Function1<? super Paint, Unit> function1) {
        applyColor(paint, i, function1);
    }

    // runs the block with a temporary stroke width and restores the previous one
    public static final void applyStrokeWidth(Paint paint, float f, Function1<? super Paint, Unit> function1) {
        float strokeWidth = paint.getStrokeWidth();
        try {
            paint.setStrokeWidth(f);
            function1.invoke(paint);
        } finally {
            // This runs in finally, so the previous width comes back even if the block throws.
            paint.setStrokeWidth(strokeWidth);
        }
    }

    // runs the block with a temporary color and restores the previous one
    public static final void applyColor(Paint paint, int i, Function1<? super Paint, Unit> function1) {
        int color = paint.getColor();
        try {
            paint.setColor(i);
            function1.invoke(paint);
        } finally {
            // This runs in finally, so the previous color comes back even if the block throws.
            paint.setColor(color);
        }
    }
}
