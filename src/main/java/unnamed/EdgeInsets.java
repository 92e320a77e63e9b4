/*
 * Immutable four-sided inset values that can be combined by maximum or minimum per side and
 * converted to and from platform Insets. The static factories go through of, which returns the
 * shared EMPTY instance when all sides are zero. The public constructor can still build other
 * all-zero instances, so equals compares side by side rather than by identity.
 */
package unnamed;

import android.graphics.Insets;

public final class EdgeInsets {
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value on each side; for example (1,5,0,2) and (3,2,0,0) give (3,5,0,2).
     */
    public static EdgeInsets union(EdgeInsets a11, EdgeInsets a2) {
        return of(Math.max(a11.left, a2.left), Math.max(a11.top, a2.top), Math.max(a11.right, a2.right), Math.max(a11.bottom, a2.bottom));
    }

    /**
     * Takes the smaller value on each side, so the result never exceeds either input on any side.
     */
    public static EdgeInsets intersection(EdgeInsets a11, EdgeInsets a2) {
        return of(Math.min(a11.left, a2.left), Math.min(a11.top, a2.top), Math.min(a11.right, a2.right), Math.min(a11.bottom, a2.bottom));
    }

    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // Reusing EMPTY for all-zero sides avoids an allocation for the most common value.
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new EdgeInsets(left, top, right, bottom);
    }

    public static EdgeInsets fromInsets(Insets other) {
        return of(other.left, other.top, other.right, other.bottom);
    }

    public Insets toInsets() {
        return InsetsFactory.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EdgeInsets edgeInsets = (EdgeInsets) o;
        return this.bottom == edgeInsets.bottom && this.left == edgeInsets.left && this.right == edgeInsets.right && this.top == edgeInsets.top;
    }

    @Override
    public int hashCode() {
        // Combines the sides in left, top, right, bottom order with multiplier 31, matching the
        // fields equals compares; for (1,2,3,4) this gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

    /**
     * The single place where platform Insets are built; toInsets goes through it.
     */
    public static abstract class InsetsFactory {
        public static Insets of(int l, int t, int r, int b) {
            return Insets.of(l, t, r, b);
        }
    }
}
