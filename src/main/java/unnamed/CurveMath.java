/*
 * Computes the area under y·(1−t)² from 0 to a point clamped to [0, 1], and inverts that area back
 * to y times the point where it is reached. Both methods are stateless and shared through
 * INSTANCE.
 */
package unnamed;

public final class CurveMath {
    public static final CurveMath INSTANCE = new CurveMath();

    /**
     * This is the antiderivative t − t² + t³/3 times y; for y = 3 and x = 1 it gives 3 · (1 − 1 +
     * 1/3) = 1.
     */
    public final float cubicIntegral(float x, float y) {
        double clamped = Math.max(0.0f, Math.min(x, 1.0f));
        return (float) ((clamped - Math.pow(clamped, 2.0d) + (Math.pow(clamped, 3.0d) / 3.0d)) * y);
    }

    /**
     * For y > 0 this returns y · (1 − cbrt(1 − 3|x|/y)), which is y times the point c where
     * cubicIntegral(c, y) equals |x|; with y = 3 and x = 1 the area is capped at 1, d is 0 and the
     * result is 3.
     */
    public final float solveCubicRoot(float x, float y) {
        float fAbs = Math.abs(x);
        float fAbs2 = Math.abs(cubicIntegral(1.0f, y));
        if (fAbs <= 0.0d) {
            return 0.0f;
        }
        // Areas beyond the full-range total are capped, so d does not go below zero for positive
        // y.
        if (fAbs >= fAbs2) {
            fAbs = fAbs2;
        }
        double d = y - (fAbs * 3.0d);
        // Math.pow gives NaN for a negative base with a fractional exponent, so the cube root is
        // built from the sign and the magnitude of d.
        return (float) ((y - ((Math.signum(d) * Math.pow(Math.abs(d), 0.3333333333333333d)) * Math.pow(y, 0.6666666666666666d))) / 1.0d);
    }
}
