/*
 * Places an item inside a container on both axes using a bias per axis. Sizes and the result are
 * packed longs, with width or x in the high 32 bits and height or y in the low 32 bits. The offset
 * on each axis is half the free space times one plus the bias. layoutDirection is never read, so
 * the placement is not mirrored for right-to-left layouts. Horizontal applies the same formula to
 * one axis using plain ints.
 */
package unnamed;

public final class BiasAbsoluteAlignment implements ColorRef {
    public final float horizontalBias;
    public final float verticalBias;

    public BiasAbsoluteAlignment(float horizontalBias2, float verticalBias2) {
        this.horizontalBias = horizontalBias2;
        this.verticalBias = verticalBias2;
    }

    @Override
    public long align(long itemWidth, long contextWidth, LayoutDirection layoutDirection) {
        // Both sizes are packed as (width << 32 | height)
        long availableSpace = PointerPosition.create(((long) ((int) (contextWidth >> 32) - (int) (itemWidth >> 32)) << 32)
                | (((int) (contextWidth & 0xffffffffL) - (int) (itemWidth & 0xffffffffL)) & 0xffffffffL));
        // Example: a context width of 100 and an item width of 40 leave 60; a bias of -1 gives 0,
        // 0 gives 30 and 1 gives 60. The free space is negative when the item is larger than the
        // context.
        int xPlacement = Math.round((((float) (int) (availableSpace >> 32)) / 2.0f) * (this.horizontalBias + 1.0f));
        int yPlacement = Math.round((((float) (int) (availableSpace & 0xffffffffL)) / 2.0f) * (1.0f + this.verticalBias));
        // Masking y to 32 bits stops a negative y from sign-extending into the x half of the
        // packed result.
        return IntOffset.create((yPlacement & 0xffffffffL) | ((long) xPlacement << 32));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiasAbsoluteAlignment)) {
            return false;
        }
        BiasAbsoluteAlignment alignment = (BiasAbsoluteAlignment) other;
        // Float.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, which matches
        // Float.hashCode used below.
        if (Float.compare(this.horizontalBias, alignment.horizontalBias) != 0) {
            return false;
        }
        return Float.compare(this.verticalBias, alignment.verticalBias) == 0;
    }

    @Override
    public int hashCode() {
        return (Float.hashCode(this.horizontalBias) * 31) + Float.hashCode(this.verticalBias);
    }

    @Override
    public String toString() {
        return "BiasAbsoluteAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + this.verticalBias + ")";
    }

    public static final class Horizontal implements ColorRef.HorizontalAlignment {
        public final float bias;

        public Horizontal(float bias2) {
            this.bias = bias2;
        }

        @Override
        public int align(int itemWidth, int contextWidth, LayoutDirection layoutDirection) {
            // Example: a context of 50 and an item of 20 leave 30; a bias of 0.5 gives 15 times
            // 1.5, which is 22.5, and this rounds to 23.
            return Math.round((((float) (contextWidth - itemWidth)) / 2.0f) * (1.0f + this.bias));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Horizontal)) {
                return false;
            }
            Horizontal horizontal = (Horizontal) other;
            return Float.compare(this.bias, horizontal.bias) == 0;
        }

        @Override
        public int hashCode() {
            return Float.hashCode(this.bias);
        }

        @Override
        public String toString() {
            return "Horizontal(bias=" + this.bias + ")";
        }
    }
}
