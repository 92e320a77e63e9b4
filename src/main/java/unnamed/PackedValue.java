/*
 * Orders longs that pack two flag bits and a float. A value with bit 1 set sorts before one
 * without; otherwise the floats decide. When both floats are non-negative and only one value has
 * bit 2 set, that value sorts first.
 */
package unnamed;

public abstract class PackedValue {
    // Flags sit in the low bits, a float in the high 32 bits.
    public static final int compareValues(long a, long b) {
        boolean isPrimary = isPrimary(a);
        if (isPrimary != isPrimary(b)) {
            return isPrimary ? -1 : 1;
        }
        int signum = (int) Math.signum(extractFloat(a) - extractFloat(b));
        // Example: a holds 1.0 with bit 2, b holds 0.5 without; min 0.5 is not negative and the
        // bits differ, so -1 despite a's larger float.
        return (Math.min(extractFloat(a), extractFloat(b)) < 0.0f || isSecondary(a) == isSecondary(b)) ? signum : isSecondary(a) ? -1 : 1;
    }

    public static final float extractFloat(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static final boolean isPrimary(long packed) {
        return (packed & 1) != 0;
    }

    public static final boolean isSecondary(long packed) {
        return (packed & 2) != 0;
    }

    public static long toPacked(long value) {
        return value;
    }
}
