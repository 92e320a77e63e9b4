/*
 * Holds four contrast values and picks or blends between them from a contrast level in the range
 * -1 to 1. The methods at or past the range ends return low or high directly. Levels inside the
 * range choose a segment and pass a 0-to-1 fraction to ColorMath.lerp.
 */
package unnamed;

public final class ContrastCurve {
    public final double high;
    public final double low;
    public final double medium;
    public final double normal;

    /**
     * The arguments map in order to low, normal, medium, high, which differs from the field
     * declaration order.
     */
    public ContrastCurve(double d, double d2, double d3, double d4) {
        this.low = d;
        this.normal = d2;
        this.medium = d3;
        this.high = d4;
    }

    // Interpolates piecewise between low (-1), normal (0), medium (0.5) and high (1).
    public final double evaluate(double d) {
        if (d <= -1.0) {
            return this.low;
        }
        // For example, d = -0.5 gives fraction 0.5 between low and normal.
        if (d < 0.0) {
            return ColorMath.INSTANCE.lerp(this.low, this.normal, (d - -1.0) / 1.0);
        }
        if (d < 0.5) {
            // For example, d = 0.25 gives fraction (0.25 - 0) / 0.5 = 0.5 between normal and
            // medium.
            return ColorMath.INSTANCE.lerp(this.normal, this.medium, (d - 0.0) / 0.5);
        }
        // A NaN level fails every comparison above and falls through to return high.
        if (d < 1.0) {
            double d2 = this.medium;
            return ColorMath.INSTANCE.lerp(d2, this.high, (d - 0.5) / 0.5);
        }
        return this.high;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so two curves
        // built from those values compare accordingly.
        return (obj instanceof ContrastCurve) && Double.compare(this.low, ((ContrastCurve) obj).low) == 0 && Double.compare(this.normal, ((ContrastCurve) obj).normal) == 0 && Double.compare(this.medium, ((ContrastCurve) obj).medium) == 0 && Double.compare(this.high, ((ContrastCurve) obj).high) == 0;
    }

    @Override
    public final int hashCode() {
        return (((((Double.hashCode(this.low) * 31) + Double.hashCode(this.normal)) * 31) + Double.hashCode(this.medium)) * 31) + Double.hashCode(this.high);
    }

    @Override
    public final String toString() {
        return "ContrastCurve(low=" + this.low + ", normal=" + this.normal + ", medium=" + this.medium + ", high=" + this.high + ")";
    }
}
