/*
 * Converts between the platform's integer and float rectangles and the program's WindowRect and
 * Rect2 types, copying left, top, right and bottom in that order.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class RectConversions {
    public static final Rect toRect(WindowRect bounds) {
        return new Rect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
    }

    /**
     * Casting truncates toward zero: 2.7 becomes 2, and -2.7 becomes -2, not -3.
     */
    public static final Rect toIntRect(Rect2 rect) {
        return new Rect((int) rect.getLeft(), (int) rect.getTop(), (int) rect.getRight(), (int) rect.getBottom());
    }

    public static final RectF toRectF(Rect2 rect) {
        return new RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
    }

    public static final WindowRect toBounds(Rect rect) {
        return new WindowRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final Rect2 toFloatBounds(Rect rect) {
        return new Rect2(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final Rect2 fromRectF(RectF rectF) {
        return new Rect2(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }
}
