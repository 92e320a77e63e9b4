/*
 * Builds a single-path undo vector icon on the first call and keeps it in a static field. Every
 * later call returns that same instance, and the icons argument is never read.
 */
package unnamed;

public abstract class UndoIcons {
    /**
     * Null until the first call completes; after that, getUndoIcon returns this object without
     * building anything.
     */
    public static Icon cachedIcon;

    public static final Icon getUndoIcon(RoundedIcons icons) {
        Icon icon = cachedIcon;
        if (icon != null) {
            return icon;
        }

        Icon.Builder builder = new Icon.Builder("AutoMirrored.Rounded.Undo", Dp.of(24.0f), Dp.of(24.0f), 24.0f, 24.0f, 0L, 0, true, 96, null);
        int typeB = TextConstants.getTypeB();
        SolidColorBrush solidBrush = new SolidColorBrush(ColorDefaults.Companion.defaultColor(), null);
        int cap = StrokeCaps.Companion.defaultCap();
        int join = StrokeJoins.Companion.defaultJoin();
        PathBuilder pathBuilder = new PathBuilder();
        // Coordinates lie in the 24 by 24 viewport set on the builder. The relative commands move
        // from the current point; for example, after reaching (3, 16),
        // horizontalLineToRelative(5.59) ends at x 8.59.
        pathBuilder.moveTo(12.5f, 8.0f);
        pathBuilder.curveToRelative(-2.65f, 0.0f, -5.05f, 0.99f, -6.9f, 2.6f);
        pathBuilder.lineTo(3.71f, 8.71f);
        pathBuilder.curveTo(3.08f, 8.08f, 2.0f, 8.52f, 2.0f, 9.41f);
        pathBuilder.verticalLineTo(15.0f);
        pathBuilder.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
        pathBuilder.horizontalLineToRelative(5.59f);
        pathBuilder.curveToRelative(0.89f, 0.0f, 1.34f, -1.08f, 0.71f, -1.71f);
        pathBuilder.lineToRelative(-1.91f, -1.91f);
        pathBuilder.curveToRelative(1.39f, -1.16f, 3.16f, -1.88f, 5.12f, -1.88f);
        pathBuilder.curveToRelative(3.16f, 0.0f, 5.89f, 1.84f, 7.19f, 4.5f);
        pathBuilder.curveToRelative(0.27f, 0.56f, 0.91f, 0.84f, 1.5f, 0.64f);
        pathBuilder.curveToRelative(0.71f, -0.23f, 1.07f, -1.04f, 0.75f, -1.72f);
        pathBuilder.curveTo(20.23f, 10.42f, 16.65f, 8.0f, 12.5f, 8.0f);
        pathBuilder.close();
        // The finished path nodes are added to the builder with the solid brush and the cap and
        // join values read above.
        Icon.Builder path = Icon.Builder.addPath(builder, pathBuilder.getNodes(), typeB, "", solidBrush, 1.0f, null, 1.0f, 1.0f, cap, join, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null);
        Icon built = path.build();
        // The icon is cached before it is returned, so the path is built only once.
        cachedIcon = built;
        return built;
    }

}
