/*
 * Builds a 24 by 24 check-mark vector icon on first request and keeps it in a static field that
 * later calls return directly.
 */
package unnamed;

public abstract class CheckIcons {
    public static Icon cachedCheck;

    public static final Icon getCheck(IconScope iconScope) {
        Icon cached = CheckIcons.cachedCheck;
        if (cached != null) {
            return cached;
        }
        Icon.Builder builder = new Icon.Builder("Filled.Check", Dimensions.dp(24.0f), Dimensions.dp(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null);
        int fillType = VectorDefaults.getDefaultFillType();
        SolidBrush solidBrush = new SolidBrush(ColorDefaults.DEFAULT.getColor(), null);
        int strokeCap = StrokeCaps.DEFAULT.getValue();
        int strokeJoin = StrokeJoins.DEFAULT.getValue();
        // Outline: start at (9,16.17), line to (4.83,12), move by (-1.42,+1.41) to (3.41,13.41),
        // line to (9,19), line to (21,7), move by (-1.41,-1.41) to (19.59,5.59), then close.
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(9.0f, 16.17f);
        pathBuilder.lineTo(4.83f, 12.0f);
        pathBuilder.relativeLineTo(-1.42f, 1.41f);
        pathBuilder.lineTo(9.0f, 19.0f);
        pathBuilder.lineTo(21.0f, 7.0f);
        pathBuilder.relativeLineTo(-1.41f, -1.41f);
        pathBuilder.close();
        // addPath is static; the null receiver is never dereferenced
        Icon icon = ((Icon.Builder)null).addPath(builder, pathBuilder.getPathData(), fillType, "", solidBrush, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        // Stored only after build returns, so a failed build leaves the cache empty and the next
        // call builds again.
        CheckIcons.cachedCheck = icon;
        return icon;
    }
}
