/*
 * Clamps a float into the closed range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0; clampFraction
 * simply delegates to clampUnit.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public abstract class Fractions {
    public static final float clampFraction(float f) {
        return clampUnit(f);
    }

    public static final float clampUnit(float f) {
        return RangesKt.coerceIn(f, 0.0f, 1.0f);
    }
}
