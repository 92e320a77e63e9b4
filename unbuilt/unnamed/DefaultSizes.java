package unnamed;

public final class DefaultSizes {
    public static final DefaultSizes INSTANCE = new DefaultSizes();
    public static final Padding DEFAULT_SHAPE;
    public static final float DEFAULT_SIZE;

    static {
        // Both sizes are in dp. getSize returns the 50 dp value.
        DEFAULT_SIZE = Dimensions.dp(50.0F);
        DEFAULT_SHAPE = PaddingFactory.of(Dimensions.dp(12.0F), Dimensions.dp(8.0F));
    }

    public final float getSize() {
        return DEFAULT_SIZE;
    }
}
