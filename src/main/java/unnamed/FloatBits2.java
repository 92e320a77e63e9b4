package unnamed;

public abstract class FloatBits2 {
    // Packs the raw bits of two floats into one long, the first in the high half.
    public static long packFloats(float first, float second) {
        long high = Float.floatToRawIntBits(first);
        long low = Float.floatToRawIntBits(second);
        // The mask keeps sign extension of the second float's bits out of the high half.
        high = FloatBits2.asLong(high << 32 | low & 0xFFFFFFFFL);
        return high;
    }

    public static long asLong(long value) {
        return value;
    }
}
