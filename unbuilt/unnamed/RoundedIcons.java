/*
 * Builds a Rounded.Notifications vector icon on first request and caches it in a static field.
 * Later calls return the cached instance without building anything. The icon has a 24 by 24
 * viewport and a 24dp width and height, and is made of two closed subpaths.
 */
package unnamed;

public abstract class RoundedIcons {

    public static Icon cachedNotificationsIcon;

    public static Icon getNotificationsIcon(ImageVectorBuilderScope scope) {
        Icon cachedValue = cachedNotificationsIcon;
        // A cached icon is returned at once, skipping the whole build.
        if (cachedValue != null) return cachedValue;
        Icon.Builder screenBuilder = new Icon.Builder("Rounded.Notifications", DpValue.of(24.0f), DpValue.of(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null);
        int pathFillType = TextConstants.getDefaultFillType();
        SolidBrush screenSolidColor = new SolidBrush(ColorDefaults.Companion.getDefaultColor(), null);
        int screenFillType = LineCapDefaults.Companion.getDefault();
        int screenStrokeLineJoin = LineJoinDefaults.Companion.getDefault();
        PathBuilder pathScreenBuilder = new PathBuilder();

        // First subpath, a small shape spanning x 10 to 14 and y 20 to 22. It runs from (12, 22)
        // to (14, 20), left to (10, 20) and back to (12, 22).
        pathScreenBuilder.moveTo(12.0f, 22.0f);
        pathScreenBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathScreenBuilder.horizontalLineToRelative(-4.0f);
        pathScreenBuilder.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
        pathScreenBuilder.close();
        // Second subpath, starting at (18, 16). It rises to (18, 11), curves up to (12, 2.5),
        // comes back down through (6, 16) to a base line at y 19, and returns to (18, 16); it is
        // symmetric about x 12.
        pathScreenBuilder.moveTo(18.0f, 16.0f);
        pathScreenBuilder.verticalLineToRelative(-5.0f);
        pathScreenBuilder.curveToRelative(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f);
        pathScreenBuilder.lineTo(13.5f, 4.0f);
        pathScreenBuilder.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f);
        pathScreenBuilder.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f);
        pathScreenBuilder.verticalLineToRelative(0.68f);
        pathScreenBuilder.curveTo(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f);
        pathScreenBuilder.verticalLineToRelative(5.0f);
        pathScreenBuilder.lineToRelative(-1.29f, 1.29f);
        pathScreenBuilder.curveToRelative(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f);
        pathScreenBuilder.horizontalLineToRelative(13.17f);
        pathScreenBuilder.curveToRelative(0.89f, 0.0f, 1.34f, -1.08f, 0.71f, -1.71f);
        pathScreenBuilder.lineTo(18.0f, 16.0f);
        pathScreenBuilder.close();


        // The path nodes are added with the fill type, brush, cap and join prepared above, and
        // then the icon is built.
        cachedValue = Icon.Builder.addPath$default(screenBuilder, pathScreenBuilder.getNodes(), pathFillType, "", screenSolidColor, 1f, null, 1f, 1f, screenFillType, screenStrokeLineJoin, 1f, 0f, 0f, 0f, 14336, null).build();

        // Stored so that every later call returns this instance.
        RoundedIcons.cachedNotificationsIcon = cachedValue;
        return cachedValue;
    }

}
