/*
 * Builds the 24 by 24 vector icon named Rounded.Image on the first call, stores it in a static
 * field, and returns the stored instance on later calls. The path has two closed subpaths filled
 * with one solid brush.
 */
package unnamed;

public abstract class RoundedImageIcons {
    /**
     * Null until the first call builds the icon.
     */
    public static Icon cachedIcon;

    public static final Icon getRoundedImage(ImageVectorBuilderScope scope) {
        Icon icon = cachedIcon;
        if (icon != null) {
            return icon;
        }
        // Width and height are 24 dp over a 24 by 24 viewport, so one path unit equals one dp at
        // the default size.
        Icon.Builder builder = new Icon.Builder("Rounded.Image", DpUnits.of(24.0f), DpUnits.of(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null);
        int fillType = TextConstants.defaultType();
        SolidBrush solidBrush = new SolidBrush(ColorAccessor.COMPANION.defaultColor(), null);
        int cap = StrokeCapValues.COMPANION.defaultCap();
        int join = StrokeJoinValues.COMPANION.defaultJoin();
        PathBuilder pathBuilder = new PathBuilder();
        // Traces a rounded rectangle from 3 to 21 on both axes with corner radius 2: (21,19) up to
        // (21,5), a curve to (19,3), across to (5,3), a curve to (3,5), down to (3,19), a curve to
        // (5,21), across to (19,21), then a curve back to (21,19).
        pathBuilder.moveTo(21.0f, 19.0f);
        pathBuilder.verticalLineTo(5.0f);
        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        pathBuilder.horizontalLineTo(5.0f);
        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        pathBuilder.verticalLineToRelative(14.0f);
        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        pathBuilder.horizontalLineToRelative(14.0f);
        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathBuilder.close();
        // The inner figure runs (8.9,13.98) to (11.0,16.51) to (14.1,12.52), curves to
        // (14.9,12.53), goes to (18.41,17.21), curves to (18.01,18.01), runs across to
        // (6.02,18.01), curves to (5.63,17.2), goes to (8.12,14), and curves back to the start.
        pathBuilder.moveTo(8.9f, 13.98f);
        pathBuilder.lineToRelative(2.1f, 2.53f);
        pathBuilder.lineToRelative(3.1f, -3.99f);
        pathBuilder.curveToRelative(0.2f, -0.26f, 0.6f, -0.26f, 0.8f, 0.01f);
        pathBuilder.lineToRelative(3.51f, 4.68f);
        pathBuilder.curveToRelative(0.25f, 0.33f, 0.01f, 0.8f, -0.4f, 0.8f);
        pathBuilder.horizontalLineTo(6.02f);
        pathBuilder.curveToRelative(-0.42f, 0.0f, -0.65f, -0.48f, -0.39f, -0.81f);
        pathBuilder.lineTo(8.12f, 14.0f);
        pathBuilder.curveToRelative(0.19f, -0.26f, 0.57f, -0.27f, 0.78f, -0.02f);
        pathBuilder.close();
        // Adds the path nodes with the default fill type, cap and join and the solid brush, then
        // builds the icon.
        Icon icon2 = ((Icon.Builder) null).addPathWithDefaults(builder, pathBuilder.getNodes(), fillType, "", solidBrush, 1.0f, null, 1.0f, 1.0f, cap, join, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        cachedIcon = icon2;
        return icon2;
    }
}
