/*
 * Combines a boolean, two ints and an object (null counts as 0) into one hash with multiplier 31.
 */
package unnamed;

import java.util.Objects;

public abstract class HashCombiner {
    public static int combineHash(boolean z, int i, int i2, Object obj) {
        return (((((Boolean.hashCode(z) * 31) + i) * 31) + i2) * 31) + Objects.hashCode(obj);
    }
}
