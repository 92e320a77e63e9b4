/*
 * Builds a 24 by 24 vector icon of two filled closed subpaths once, stores it in the static
 * cachedIcon and returns that same object on every later call; autoMirror tells the builder the
 * icon may be flipped in right-to-left layouts.
 */
package unnamed;

public abstract class KeyboardTabIconKt {
   public static Icon cachedIcon;

   public static final Icon getKeyboardTab(ColorScheme colorScheme) {
      String name = "AutoMirrored.Rounded.KeyboardTab";
      float defaultWidth = Dp.of(24.0F);
      float defaultHeight = Dp.of(24.0F);
      boolean autoMirror = true;
      // A non-null cache skips everything below, so edits to the path data only show once
      // cachedIcon is cleared or the class is loaded afresh.
      Icon cached = cachedIcon;
      if (cached != null) {
         return cached;
      } else {
         Icon.Builder builder = new Icon.Builder(name, defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, autoMirror, 96, null);
         int tintColor = TextConstants.getTypeB();
         SolidBrush solidBrush = new SolidBrush(ColorDefaults.Companion.getDefault(), null);
         int pathFillType = PathFillTypes.Companion.getDefault();
         int strokeJoin = StrokeJoins.Companion.getDefault();
         PathBuilder path = new PathBuilder();
         // Traced from these coordinates, the first subpath is a right-pointing arrow: a shaft
         // from x 1 to about 15 between y 11 and 13 with a rounded left end, and a head whose tip
         // reaches about x 18.5 at y 12.
         path.moveTo(12.29F, 8.12F);
         path.lineTo(15.17F, (float)11.0);
         path.horizontalLineTo(2.0F);
         path.curveToRelative(-0.55F, (float)0.0F, (float)-1.0F, (float)0.45F, (float)-1.0F, (float)1.0F);
         path.reflectiveCurveToRelative((float)0.45F, (float)1.0F, (float)1.0F, (float)1.0F);
         path.horizontalLineToRelative(13.17F);
         path.lineToRelative(-2.88F, 2.88F);
         path.curveToRelative(-0.39F, (float)0.39F, (float)-0.39F, (float)1.02F, (float)0.0F, (float)1.41F);
         path.curveToRelative(0.39F, (float)0.39F, (float)1.02F, (float)0.39F, (float)1.41F, (float)0.0F);
         path.lineToRelative(4.59F, -4.59F);
         path.curveToRelative(0.39F, (float)-0.39F, (float)0.39F, (float)-1.02F, (float)0.0F, (float)-1.41F);
         path.lineTo(13.7F, 6.7F);
         path.curveToRelative(-0.39F, (float)-0.39F, (float)-1.02F, (float)-0.39F, (float)-1.41F, (float)0.0F);
         path.curveToRelative(-0.38F, (float)0.39F, (float)-0.39F, (float)1.03F, (float)0.0F, (float)1.42F);
         path.close();
         // The second subpath is a bar 2 units wide, x 20 to 22, spanning y 6 to 18 with rounded
         // ends from the relative curves.
         path.moveTo(20.0F, 7.0F);
         path.verticalLineToRelative(10.0F);
         path.curveToRelative(0.0F, (float)0.55F, (float)0.45F, (float)1.0F, (float)1.0F, (float)1.0F);
         path.reflectiveCurveToRelative((float)1.0F, (float)-0.45F, (float)1.0F, (float)-1.0F);
         path.verticalLineTo(7.0F);
         path.curveToRelative(0.0F, (float)-0.55F, (float)-0.45F, (float)-1.0F, (float)-1.0F, (float)-1.0F);
         path.reflectiveCurveToRelative((float)-1.0F, (float)0.45F, (float)-1.0F, (float)1.0F);
         path.close();
         return (cachedIcon = Icon.Builder.addPath(builder, path.getNodes(), tintColor, "", solidBrush, 1.0F, null, 1.0F, 1.0F, pathFillType, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build());
      }
   }
}
