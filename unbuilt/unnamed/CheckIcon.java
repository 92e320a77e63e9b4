/*
 * Builds a check-mark vector icon on the first call and stores it in a static field, so every
 * later call returns that same Icon. The icon is 26 dp square and holds one closed path filled
 * with a solid default color; the path coordinates lie between about 7 and 48, inside the 56 by 56
 * space passed to the builder.
 */
package unnamed;

public abstract class CheckIcon {
    public static Icon cachedIcon;

    public static final Icon getCheckIcon(IconSet.IconBuilder receiver) {
        Icon current = cachedIcon;
        if (current != null) {
            return current;
        }

        Icon.Builder builder = new Icon.Builder(
            "Check",
            Dp.of(26.0f),
            Dp.of(26.0f),
            56.0f, 56.0f,
            0L,
            0,
            false,
            224, null
        );

        SolidBrush solidColor = new SolidBrush(ColorDefaults.Companion.defaultColor(), null);

        int fillType = Stroke.Companion.defaultFillType();
        int miter = TextConstants.getLineCap();
        int round = TextConstants.getLineJoin();

        PathBuilder path = new PathBuilder();

        // Outlines a tick with rounded ends: around the right end's cap, down the inner edge to
        // the corner near (23, 36), up to the left end's cap, around it, then back along the outer
        // edge through the rounded bottom corner to the start.
        path.moveTo(46.8171f, 18.1514f);
        path.curveTo(48.0496f, 16.6624f, 47.8417f, 14.4561f, 46.3527f, 13.2235f);
        path.curveTo(44.8636f, 11.9910f, 42.6573f, 12.1989f, 41.4247f, 13.6879f);
        path.lineTo(22.9535f, 36.0031f);
        path.lineTo(13.4007f, 26.4502f);
        path.curveTo(12.0338f, 25.0833f, 9.8177f, 25.0833f, 8.4509f, 26.4502f);
        path.curveTo(7.0841f, 27.8170f, 7.0841f, 30.0331f, 8.4509f, 31.3999f);
        path.lineTo(20.7077f, 43.6567f);
        path.curveTo(21.7243f, 44.6733f, 23.2108f, 44.9338f, 24.4682f, 44.4381f);
        path.curveTo(25.0159f, 44.2302f, 25.5189f, 43.8818f, 25.9192f, 43.3982f);
        path.lineTo(46.8171f, 18.1514f);
        path.close();

        Icon.Builder.addPath(
            builder,
            path.getNodes(),
            fillType,
            "",
            solidColor,
            1.0f, null, 1.0f, 0.0f,
            miter, round, 4.0f, 0.0f, 0.0f, 0.0f,
            14336, null);

        Icon built = builder.build();
        cachedIcon = built;
        return built;
    }

}
