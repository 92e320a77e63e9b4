/*
 * Builds a LayoutResult from a source, two packed longs and a mode; createTextLayoutDefaults first
 * fills in the arguments its mask marks as defaulted.
 */
package unnamed;

public abstract class TextLayoutFactory {
    public static final LayoutResult createTextLayout(SizedSource style, long j, long j2, int i) {
        LayoutResult layout = new LayoutResult(style, j, j2, null);
        layout.setMode(i);
        return layout;
    }

    public static LayoutResult createTextLayoutDefaults(SizedSource source, long j, long j2, int i, int i2, Object obj) {
        // Mask bit 2 defaults the offset to zero, bit 4 builds the size from the source, and bit 8
        // picks the default mode; for example, mask 6 keeps only the given mode.
        long j3 = (i2 & 2) != 0 ? PackedOffset.Companion.getZero() : j;
        if ((i2 & 4) != 0) {
            int width = source.width();
            // Width in the high 32 bits, height in the low 32 bits.
            j2 = PackedSize.of(source.height() & 0xffffffffL | (long) width << 32);
        }
        return createTextLayout(source, j3, j2, (i2 & 8) != 0 ? QualityMode.Companion.getDefault() : i);
    }
}
