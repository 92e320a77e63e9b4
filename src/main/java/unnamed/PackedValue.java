package unnamed;

public abstract class PackedValue {
    // Flags sit in the low bits, a float in the high 32 bits.
    public static final int compareValues(long j, long j2) {
        // Values with the primary flag sort before those without it.
        boolean isPrimary = isPrimary(j);
        if (isPrimary != isPrimary(j2)) {
            return isPrimary ? -1 : 1;
        }
        int signum = (int) Math.signum(extractFloat(j) - extractFloat(j2));
        // Otherwise the floats decide. If both are non-negative and only one is secondary, the
        // secondary value sorts first whatever the floats are.
        return (Math.min(extractFloat(j), extractFloat(j2)) < 0.0f || isSecondary(j) == isSecondary(j2)) ? signum : isSecondary(j) ? -1 : 1;
    }

    public static final float extractFloat(long j) {
        return Float.intBitsToFloat((int) (j >> 32));
    }

    public static final boolean isPrimary(long j) {
        return (j & 1) != 0;
    }

    public static final boolean isSecondary(long j) {
        return (j & 2) != 0;
    }

    public static long toPacked(long j) {
        return j;
    }
}
