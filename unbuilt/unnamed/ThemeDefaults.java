/*
 * Constant theme values: the outline-variant color key and a one-dp default size. Both are exposed
 * through getters on a single shared instance.
 */
package unnamed;

public final class ThemeDefaults {

    public static final ThemeDefaults Instance = new ThemeDefaults();
    public static final ColorSchemeKey OutlineVariantColor = ColorSchemeKey.OutlineVariant;
    public static final float DefaultSize = Dp.of(1.0F);

    public final ColorSchemeKey getOutlineVariantColor() {
        return OutlineVariantColor;
    }

    public final float getDefaultSize() {
        return DefaultSize;
    }
}
