/*
 * Clamps a suggested index to within radius of the start index, ignoring velocity and item sizes.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class RadiusClamp implements PositionClamp {
    public final int radius;

    public RadiusClamp(int radius) {
        this.radius = radius;
    }

    @Override
    public int clamp(int startIndex, int suggestedIndex, float velocity, int itemSize, int itemSpacing) {
        long start = startIndex;
        // Long arithmetic keeps the bounds from overflowing int: start 3 and radius 5 give the
        // range 0 to 8, so a suggestion of 10 becomes 8.
        return RangesKt.coerceIn(suggestedIndex, (int) RangesKt.coerceAtLeast(start - this.radius, 0L), (int) RangesKt.coerceAtMost(start + this.radius, 2147483647L));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RadiusClamp) && this.radius == ((RadiusClamp) obj).radius;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.radius);
    }
}
