/*
 * Builds the 24 by 24 dp "Rounded.Extension" vector icon on the first request and keeps it in a
 * static field; later calls return that cached icon. The icon is one path filled with a default
 * solid brush and drawn with the default fill type, line cap and line join.
 */
package unnamed;

public abstract class ExtensionIcon {
    public static Icon cachedExtensionIcon;

    public static final Icon getExtensionIcon(ImageVectorBuilderScope imageVectorBuilderScope) {
        // Reading the field once into a local makes the null check and the return see the same
        // value.
        Icon icon = cachedExtensionIcon;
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
        // One closed subpath starting at (20.5, 11) that mixes absolute and relative segment
        // calls. The final quadTo ends back on (20.5, 11), so close adds no further segment.
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(20.5f, 11.0f);
        pathBuilder.horizontalLineTo(19.0f);
        pathBuilder.verticalLineTo(7.0f);
        pathBuilder.curveTo(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        pathBuilder.horizontalLineToRelative(-4.0f);
        pathBuilder.verticalLineTo(3.5f);
        pathBuilder.arcTo(13.0f, 2.12f, 11.88f, 1.0f, 10.5f, 1.0f);
        pathBuilder.quadTo(8.0f, 2.12f, 8.0f, 3.5f);
        pathBuilder.verticalLineTo(5.0f);
        pathBuilder.horizontalLineTo(4.0f);
        pathBuilder.curveTo(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
        pathBuilder.verticalLineToRelative(3.8f);
        pathBuilder.horizontalLineTo(3.5f);
        pathBuilder.curveTo(1.49f, 0.0f, 2.7f, 1.21f, 2.7f, 2.7f);
        pathBuilder.quadToRelative(-1.21f, 2.7f, -2.7f, 2.7f);
        pathBuilder.horizontalLineTo(2.0f);
        pathBuilder.verticalLineTo(20.0f);
        pathBuilder.curveTo(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        pathBuilder.horizontalLineToRelative(3.8f);
        pathBuilder.verticalLineToRelative(-1.5f);
        pathBuilder.curveTo(0.0f, -1.49f, 1.21f, -2.7f, 2.7f, -2.7f);
        pathBuilder.quadToRelative(2.7f, 1.21f, 2.7f, 2.7f);
        pathBuilder.verticalLineTo(22.0f);
        pathBuilder.horizontalLineTo(17.0f);
        pathBuilder.curveTo(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathBuilder.verticalLineToRelative(-4.0f);
        pathBuilder.horizontalLineToRelative(1.5f);
        pathBuilder.curveTo(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f);
        pathBuilder.quadTo(21.88f, 11.0f, 20.5f, 11.0f);
        pathBuilder.close();
        Icon icon2 = Icon.Builder.addPath(new Icon.Builder("Rounded.Extension", dpWidth, dpWidth2, 24.0f, 24.0f, 0L, 0, false, 96, null), pathBuilder.build(), fillType, "", solidBrush, 1.0f, null, 1.0f, 1.0f, strokeLineCap, strokeLineJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        // Stored only after the full build, so a partly built icon is never cached.
        cachedExtensionIcon = icon2;
        return icon2;
    }
}
