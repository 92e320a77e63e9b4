/*
 * Builds a close icon of two crossing diagonal strokes on the first call and keeps it in a static
 * field, so later calls return that same Icon without rebuilding it.
 */
package unnamed;

public abstract class CloseIcons {
    public static Icon cachedCloseIcon;

    public static final Icon getCloseIcon(IconCatalog.IconBuilder iconBuilder) {
        Icon icon = cachedCloseIcon;
        if (icon != null) {
            return icon;
        }

        // The 24 dp size and the 24-unit viewport are equal, so path coordinates map one to one
        // onto dp.
        Icon.Builder iconVectorBuilder = new Icon.Builder("Close", Dp.of(24.0f), Dp.of(24.0f), 24.0f, 24.0f, 0L, 0, false, 224, null);

        SolidBrush stroke = new SolidBrush(PolygonBrush.Companion.getBlack(), null);
        int strokeCap = ContinuousMode.INSTANCE.getSrcOver();
        int strokeJoin = TextConstants.getTypeD();
        int fillType = TextConstants.getTypeB();

        PathBuilder pathBuilder = new PathBuilder();
        // The two strokes run corner to corner, from (6,6) to (18,18) and from (18,6) to (6,18),
        // leaving a 6-unit margin on every side.
        pathBuilder.moveTo(6.0f, 6.0f);
        pathBuilder.lineTo(18.0f, 18.0f);
        pathBuilder.moveTo(18.0f, 6.0f);
        pathBuilder.lineTo(6.0f, 18.0f);

        Icon.Builder.addPath(iconVectorBuilder, pathBuilder.build(), fillType, "", null, 1.0f, stroke, 1.0f, 2.2f, strokeCap, strokeJoin, 4.0f, 0.0f, 0.0f, 0.0f, 14336, null);
        Icon icon2 = iconVectorBuilder.build();
        cachedCloseIcon = icon2;
        return icon2;
    }
}
