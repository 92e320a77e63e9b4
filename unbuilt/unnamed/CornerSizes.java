package unnamed;

/**
 * Holds default corner size values and factories.
 */
public abstract class CornerSizes {

    /**
     * Resolves to 0 whatever size and density are given.
     */
    public static final Length ZERO = new Length() {
        @Override
        public float resolve(long size, mz2 density) {
            return 0f;
        }

        @Override
        public String toString() {
            return "ZeroCornerSize";
        }
    };

    /**
     * Creates a corner size from a percentage.
     */
    public static final Length percent(int percent) {
        // percent is passed through unchanged, with no range check here.
        return new PercentLength(percent);
    }

    /**
     * Creates a corner size from a fixed size.
     */
    public static final Length absolute(float size) {
        return new AbsoluteLength(size, null);
    }
}
