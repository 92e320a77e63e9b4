/*
 * Piecewise-linear lookup: positive inputs climb from BASE_TABLE and negative inputs fall from
 * OFFSET_TABLE, each by a DELTA_TABLE slope applied through BlockCipherMath.mulShift. Inputs at or
 * beyond 192 in either direction clamp to 32767 or 0.
 */
package unnamed;

public abstract class ExponentialTable {

    public static final int[] DELTA_TABLE = {237, 153, 73, 30, 12, 7};

    public static final int[] BASE_TABLE = {16384, 23955, 28861, 31213, 32178, 32548};

    public static final int[] OFFSET_TABLE = {16384, 8812, 3906, 1554, 589, 219};

    public static int interpolate(int i) {
        if (i < 0) {
            int magnitude = -i;
            if (magnitude >= 192) {
                return 0;
            }
            int segment = BlockCipherMath.shiftRight(magnitude, 5);
            // The segment comes from BlockCipherMath.shiftRight, and magnitude & 31 gives the
            // position inside that segment.
            return OFFSET_TABLE[segment] - BlockCipherMath.mulShift(DELTA_TABLE[segment], magnitude & 31);
        }
        if (i >= 192) {
            return 32767;
        }
        int segment = BlockCipherMath.shiftRight(i, 5);
        return BASE_TABLE[segment] + BlockCipherMath.mulShift(DELTA_TABLE[segment], i & 31);
    }
}
