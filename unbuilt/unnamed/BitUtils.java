/*
 * Small array and bit helpers: a 5-bit field extractor, a 32-slot array seeded with one value, and
 * rounding up to a multiple of 32.
 */
package unnamed;

public abstract class BitUtils {
    public static final int bitIndex(int value, int shift) {
        return (value >> shift) & 31;
    }

    public static final Pool emptyPool() {
        return Pools.Companion.getEmpty();
    }

    public static final Object[] newObjectStack(Object initValue) {
        Object[] objectArrayOf = new Object[32];
        objectArrayOf[0] = initValue;
        return objectArrayOf;
    }

    public static final int roundUpTo32(int value) {
        // For example, 33 + 31 = 64, and masking with -32 leaves 64; 32 stays 32.
        return value + 31 & -32;
    }
}
