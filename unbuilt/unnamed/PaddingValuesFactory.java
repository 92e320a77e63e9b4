/*
 * Builds bk9 padding values from four lengths. A single float or int can be spread over all sides
 * through lo2, or start, top, end and bottom can be given separately.
 */
package unnamed;

public abstract class PaddingValuesFactory {
    public static final bk9 uniformPx(float v) {
        return uniformLength(lo2.b(v));
    }

    public static final bk9 uniformDp(int v) {
        return uniformLength(lo2.a(v));
    }

    public static final bk9 uniformLength(ko2 size) {
        // The same ko2 instance is used for all four sides.
        return new bk9(size, size, size, size);
    }

    public static final bk9 getDefault() {
        return DEFAULT;
    }

    public static bk9 ofFloatsWithDefaults(float start, float top, float end, float bottom, int mask, Object modifier) {
        // Each mask bit 1, 2, 4 and 8 replaces start, top, end and bottom respectively with
        // le3.n(0.0F); for example, mask 5 replaces start and end.
        return PaddingValuesFactory.ofFloats(
                (mask & 1) != 0 ? le3.n(0.0F) : start,
                (mask & 2) != 0 ? le3.n(0.0F) : top,
                (mask & 4) != 0 ? le3.n(0.0F) : end,
                (mask & 8) != 0 ? le3.n(0.0F) : bottom
        );
    }

    public static final bk9 ofFloats(float start, float top, float end, float bottom) {
        return new bk9(
                lo2.b(start),
                lo2.b(top),
                lo2.b(end),
                lo2.b(bottom)
        );
    }

    public static final bk9 DEFAULT;

    static {
        // Built once when the class loads: a uniform padding of 50 passed through lo2.a.
        DEFAULT = PaddingValuesFactory.uniformDp(50);
    }
}
