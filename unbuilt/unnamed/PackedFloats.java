/*
 * Packs two floats into one long, with a's raw bits in the high half and b's in the low half, and
 * interpolates between floats through Interpolation.lerp.
 */
package unnamed;

public abstract class PackedFloats {
    public static final long packFloats(float a, float b) {
        return DimensionUtils.fromBits((Float.floatToRawIntBits(b) & 4294967295L) | (((long) Float.floatToRawIntBits(a)) << 32));
    }

    public static final float interpolate(float a, float b, float fraction) {
        return PackedValue.toFloat(Interpolation.lerp(a, b, fraction));
    }
}
