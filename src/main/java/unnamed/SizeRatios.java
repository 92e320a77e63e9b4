package unnamed;

/**
 * Ratio of the Sizes
 */
public abstract class SizeRatios {
    /**
     * Both arguments are packed float pairs, as minRatioOf reads them.
     */
    public static final float minRatio(long from, long self) {
        return SizeRatios.minRatioOf(from, self);
    }

    public static final float maxRatio(long from, long self) {
        return SizeRatios.maxRatioOf(from, self);
    }

    // Sizes are packed as two floats: width in the high 32 bits, height in the low 32 bits
    public static final float minRatioOf(long from, long self) {
        // Scale of self against from on each axis. For example, from 100x50 and self 200x50 give w
        // 2 and h 1, so min is 1 and max is 2. A zero side in from gives Infinity or NaN, not an
        // exception.
        float w = Float.intBitsToFloat((int) (self >> 32)) / Float.intBitsToFloat((int) (from >> 32));
        float h = Float.intBitsToFloat((int) (self & 0xffffffffL)) / Float.intBitsToFloat((int) (from & 0xffffffffL));
        return Math.min(w, h);
    }

    public static final float maxRatioOf(long from, long self) {
        float w = Float.intBitsToFloat((int) (self >> 32)) / Float.intBitsToFloat((int) (from >> 32));
        float h = Float.intBitsToFloat((int) (self & 0xffffffffL)) / Float.intBitsToFloat((int) (from & 0xffffffffL));
        return Math.max(w, h);
    }
}
