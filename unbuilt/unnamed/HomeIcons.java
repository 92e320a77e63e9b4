/*
 * Builds a 24-unit rounded home outline once and caches it. The first call traces the outline into
 * a path builder, adds it with a solid brush in the default color and stores the built icon in a
 * static field. Every later call returns that field.
 */
package unnamed;

public abstract class HomeIcons {
   /**
    * Null until the first getRoundedHomeIcon call; from then on the same icon instance is
    * returned.
    */
   public static Icon cachedIcon;

   public static final Icon getRoundedHomeIcon(ImageVectorBuilderScope scope) {
      if (HomeIcons.cachedIcon != null) {
         return HomeIcons.cachedIcon;
      } else {
         // The default size is 24dp square and the viewport is 24 by 24, so path coordinates map
         // to dp one to one.
         Icon.Builder builder = new Icon.Builder("Rounded.Home", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
         int fillType = TextConstants.getTypeB();
         PathBuilder path = new PathBuilder();
         // The door cut-out comes first: from (10,19) up 5 to (10,14), across 4 to (14,14), down
         // to (14,19), then a curve into the bottom-right corner at (15,20).
         path.moveTo(10.0F, 19.0F);
         path.verticalLineToRelative(-5.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(5.0F);
         path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
         path.horizontalLineToRelative(3.0F);
         path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         // The right wall rises 7 from y 19 to 12, and the eave juts 1.7 out to x 20.7 before
         // curving up toward the roof.
         path.verticalLineToRelative(-7.0F);
         path.horizontalLineToRelative(1.7F);
         path.curveToRelative(0.46F, 0.0F, 0.68F, -0.57F, 0.33F, -0.87F);
         // This is an absolute jump to just right of the peak at (12.67,3.6); the next curve
         // rounds the apex to (11.33,3.6).
         path.lineTo(12.67F, 3.6F);
         path.curveToRelative(-0.38F, -0.34F, -0.96F, -0.34F, -1.34F, 0.0F);
         // The left roof slope runs down to (2.97,11.13), then curves to the left eave tip at
         // (3.3,12).
         path.lineToRelative(-8.36F, 7.53F);
         path.curveToRelative(-0.34F, 0.3F, -0.13F, 0.87F, 0.33F, 0.87F);
         // The path returns to the left wall at x 5, drops 7 to y 19 and rounds to (6,20). It runs
         // 3 right to (9,20), and the last curve ends at (10,19), the start point, before close.
         path.horizontalLineTo(5.0F);
         path.verticalLineToRelative(7.0F);
         path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
         path.horizontalLineToRelative(3.0F);
         path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         path.close();
         // The path is added with the fill type read above and a solid brush in the default color,
         // then built.
         Icon icon = builder.addPath(builder, path.getNodes(), fillType, "", new SolidBrush(ColorDefaults.Companion.getDefaultColor(), null), 1.0F, null, 1.0F, 1.0F, LineCaps.Companion.getDefault(), LineJoins.Companion.getDefault(), 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
         HomeIcons.cachedIcon = icon;
         return HomeIcons.cachedIcon;
      }
   }
}
