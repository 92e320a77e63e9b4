/*
 * Builds a rounded folder vector icon on first request and caches it in a static field. The
 * builder gets two 24 dp sizes and two 24-unit values, and one closed path is traced with absolute
 * and relative moves. That path is added with the default fill type, a solid brush of the default
 * color and the default stroke cap and join, and the result is built.
 */
package unnamed;

public abstract class FolderIcons {
    public static VectorImage roundedFolder;

    public static final VectorImage getRoundedFolder(RoundedIcons icons) {
        VectorImage cached = FolderIcons.roundedFolder;
        // Once the field is set, later calls return the same instance, so the path is traced only
        // on the first call.
        if(cached != null) {
            return cached;
        }
        VectorImage.Builder builder = new VectorImage.Builder("Rounded.Folder", Dp.of(24.0f), Dp.of(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null);
        int fillType = VectorDefaults.defaultFillType();
        SolidColorBrush fill = new SolidColorBrush(ColorValue.Companion.defaultColor(), null);
        int strokeCap = StrokeCapType.Companion.defaultCap();
        int strokeJoin = StrokeJoinType.Companion.defaultJoin();
        VectorPathBuilder pathBuilder = new VectorPathBuilder();
        pathBuilder.moveTo(10.59f, 4.59f);
        pathBuilder.curveTo(10.21f, 4.21f, 9.7f, 4.0f, 9.17f, 4.0f);
        pathBuilder.horizontalLineTo(4.0f);
        pathBuilder.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
        pathBuilder.lineTo(2.0f, 18.0f);
        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        pathBuilder.horizontalLineToRelative(16.0f);
        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathBuilder.verticalLineTo(8.0f);
        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        pathBuilder.horizontalLineToRelative(-8.0f);
        pathBuilder.lineToRelative(-1.41f, -1.41f);
        pathBuilder.close();
        VectorImage icon = VectorImage.Builder.addPathWithDefaults(builder, pathBuilder.getNodes(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        // Storing the icon before returning makes the next call take the early return above.
        FolderIcons.roundedFolder = icon;
        return icon;
    }
}
