/*
 * Holds fixed chip sizing and shape constants: a 40 dp minimum height, spacings of 4, 8 and 14 dp,
 * a 24 dp icon, a 1 dp border and corner shape tokens. The default shape reuses the medium corner
 * token, and the default container shape reuses the full corner token.
 */
package unnamed;

public final class ChipDefaults {
    public static final ChipDefaults INSTANCE = new ChipDefaults();
    public static final float MIN_HEIGHT = Dp.n(40.0F);
    public static final ShapeKeyTokens FULL_CORNER = ShapeKeyTokens.CornerFull;
    public static final ShapeKeyTokens MEDIUM_CORNER = ShapeKeyTokens.CornerMedium;
    public static final float PADDING_SMALL = Dp.n(8.0F);
    public static final float SPACING = Dp.n(8.0F);
    public static final float ICON_SIZE = Dp.n(24.0F);
    public static final float SMALL_SPACING = Dp.n(4.0F);
    public static final float TINY_SPACING = Dp.n(4.0F);
    public static final float BORDER_WIDTH = Dp.n(1.0F);
    public static final ShapeKeyTokens SMALL_CORNER = ShapeKeyTokens.CornerSmall;
    /**
     * Relies on MEDIUM_CORNER being declared earlier, because static fields are initialized in
     * text order and a later declaration would leave this null.
     */
    public static final ShapeKeyTokens DEFAULT_SHAPE = MEDIUM_CORNER;
    /**
     * Likewise relies on FULL_CORNER being initialized above.
     */
    public static final ShapeKeyTokens DEFAULT_CONTAINER_SHAPE = FULL_CORNER;
    public static final float LEADING_SPACING = Dp.n(14.0F);
    public static final float TRAILING_SPACING = Dp.n(14.0F);

    public final float getIconSize() {
        return ICON_SIZE;
    }
}
