/*
 * Sizes content by taking either its minimum or its maximum intrinsic size, depending on the
 * mutable mode field. The intrinsic queries and resolveMeasuredSize all branch on that field the
 * same way. The reverse flag only feeds needsCenteredOffset. Both fields can be changed through
 * setters after construction.
 */
package unnamed;

public final class MinMaxRounding extends IntrinsicSizeLayout {
    public RoundingKind mode;
    public boolean reverse;

    public MinMaxRounding(RoundingKind m, boolean r) {
        this.mode = m;
        this.reverse = r;
    }

    @Override
    public int minIntrinsicWidth(IntrinsicPass scope, IntrinsicSource range, int height) {
        // Any mode other than Min, including a null mode, takes the max branch.
        if (this.mode == RoundingKind.Min) {
            return range.minIntrinsicSize(height);
        }
        return range.maxIntrinsicSize(height);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicPass scope, IntrinsicSource range, int width) {
        // The incoming width is forwarded as the size argument, mirroring how minIntrinsicWidth
        // forwards the height.
        if (this.mode == RoundingKind.Min) {
            return range.minIntrinsicSize(width);
        }
        return range.maxIntrinsicSize(width);
    }

    @Override
    public long resolveMeasuredSize(MeasurePass measureScope, OffsetReader reader, long constraints) {
        int i;
        if (this.mode == RoundingKind.Min) {
            // The available height from the constraints drives the min or max size query.
            i = reader.minSize(SizeConstraints.heightOf(constraints));
        } else {
            i = reader.maxSize(SizeConstraints.heightOf(constraints));
        }
        int val = i;
        // Negative sizes are clamped, so a reader result of -3 produces a width of 0.
        if (val < 0) {
            val = 0;
        }
        // Only a width is encoded into the returned packed value.
        return SizeConstraints.Companion.ofWidth(val);
    }

    @Override
    public boolean needsCenteredOffset() {
        return this.reverse;
    }

    public void setReverse(boolean reverse2) {
        this.reverse = reverse2;
    }

    public final void setMode(RoundingKind roundingMode) {
        this.mode = roundingMode;
    }
}
