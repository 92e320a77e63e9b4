/*
 * Builds the 24 by 24 dp "Rounded.Delete" vector icon on the first request and keeps it in a
 * static field; later calls return that cached icon. The icon is one path filled with a default
 * solid brush and drawn with the default fill type, line cap and line join.
 */
package unnamed;

public abstract class DeleteIcon {
    public static Icon cachedDeleteIcon;

    public static final Icon getDeleteIcon(ImageVectorBuilderScope imageVectorBuilderScope) {
        // Reading the field once into a local makes the null check and the return see the same
        // value.
        Icon icon = cachedDeleteIcon;
        if (icon != null) {
            return icon;
        }
        // Width and height both come from dp(24), matching the 24 by 24 viewport given to the
        // builder, so one path unit maps to one dp.
        float dpWidth = Dimensions.dp(24.0f);
        float dpWidth2 = Dimensions.dp(24.0f);
        int fillType = VectorDefaults.defaultFillType();
        SolidBrush solidBrush = new SolidBrush(ColorDefaults.DEFAULT.getColor(), null);
        int strokeLineCap = LineCap.DEFAULT_CAP.getValue();
        int strokeLineJoin = LineJoin.DEFAULT_JOIN.getValue();
        // Two closed subpaths, one starting at (6, 19) and one at (18, 4), each made of straight
        // segments joined by short curves.
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(6.0f, 19.0f);
        pathBuilder.curveTo(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        pathBuilder.horizontalLineToRelative(8.0f);
        pathBuilder.curveTo(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathBuilder.verticalLineTo(9.0f);
        pathBuilder.curveTo(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        pathBuilder.horizontalLineTo(8.0f);
        pathBuilder.curveTo(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        pathBuilder.verticalLineToRelative(10.0f);
        pathBuilder.close();
        pathBuilder.moveTo(18.0f, 4.0f);
        pathBuilder.horizontalLineToRelative(-2.5f);
        pathBuilder.lineToRelative(-0.71f, -0.71f);
        pathBuilder.curveTo(-0.18f, -0.18f, -0.44f, -0.29f, -0.7f, -0.29f);
        pathBuilder.horizontalLineTo(9.91f);
        pathBuilder.curveTo(-0.26f, 0.0f, -0.52f, 0.11f, -0.7f, 0.29f);
        pathBuilder.lineTo(8.5f, 4.0f);
        pathBuilder.horizontalLineTo(6.0f);
        pathBuilder.curveTo(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
        pathBuilder.quadToRelative(0.45f, 1.0f, 1.0f, 1.0f);
        pathBuilder.horizontalLineToRelative(12.0f);
        pathBuilder.curveTo(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
        pathBuilder.quadToRelative(-0.45f, -1.0f, -1.0f, -1.0f);
        pathBuilder.close();
        Icon icon2 = Icon.Builder.addPath(new Icon.Builder("Rounded.Delete", dpWidth, dpWidth2, 24.0f, 24.0f, 0L, 0, false, 96, null), pathBuilder.build(), fillType, "", solidBrush, 1.0f, null, 1.0f, 1.0f, strokeLineCap, strokeLineJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        // Stored only after the full build, so a partly built icon is never cached.
        cachedDeleteIcon = icon2;
        return icon2;
    }
}
