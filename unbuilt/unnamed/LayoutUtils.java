/*
 * Static helpers that negate numbers as floats and map an int to one of two nn7 modes. They also
 * expose a shared empty fn7 and place an Android View at a layout node's position.
 */
package unnamed;

import android.view.View;

public abstract class LayoutUtils {
    public static final fn7 getNoOp() {
        return LayoutUtils.NO_OP;
    }

    public static final float negateInt(int v) {
        return LayoutUtils.negateIntValue(v);
    }

    public static final float negateFloat(float v) {
        return LayoutUtils.negateFloatValue(v);
    }

    public static final int toSelectMode(int v) {
        return LayoutUtils.selectMode(v);
    }

    public static final void layoutView(View view, m06 layoutNode) {
        // Packed offset: x in the high 32 bits, y in the low 32 bits
        long position = oz5.f(layoutNode.q());
        // Coordinates are rounded to the nearest pixel with Math.round, so 10.5f becomes 11 and
        // -10.5f becomes -10.
        int x = Math.round(Float.intBitsToFloat(((int) (position >> 0x20))));
        int y = Math.round(Float.intBitsToFloat(((int) (position & 0xffffffffL))));
        // The view keeps its measured width and height, so it must be measured before this runs or
        // it is laid out with zero size.
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    public static final void layoutChild(View view, m06 position) {
        LayoutUtils.layoutView(view, position);
    }

    public static final float negateIntValue(int value) {
        // The int is widened to float first, so magnitudes above 2^24 can lose precision: 16777217
        // gives -16777216.0f.
        return ((float) value) * -1.0f;
    }

    public static final float negateFloatValue(float value) {
        return -1.0f * value;
    }

    public static final int selectMode(int value) {
        // Zero maps to nn7.a.b(); every other value, including negatives, maps to nn7.a.a().
        return value == 0 ? nn7.a.b() : nn7.a.a();
    }

    public static final fn7 NO_OP;

    static {
        NO_OP = new fn7() {
        };
    }
}
