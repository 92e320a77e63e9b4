/*
 * Builds the rounded Storage vector icon on the first request and caches it in a static field. Its
 * one path draws three stacked horizontal bars in a 24 by 24 viewport. Each bar has a small square
 * near its left end, traced in the opposite direction to the bar.
 */
package unnamed;

public abstract class StorageIcons {
   /**
    * Null until the icon is first built; a null value triggers the build.
    */
   public static Icon cachedStorageIcon;

   public static final Icon getStorageIcon(ImageVectorBuilderScope scope) {
      Icon icon = cachedStorageIcon;
      if (icon != null) {
         return icon;
      } else {
         // Sets the size to 24 dp by 24 dp with a matching 24 by 24 viewport.
         Icon.Builder builder = new Icon.Builder("Rounded.Storage", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
         int fillType = VectorDefaults.getDefaultFillType();
         SolidBrush fill = new SolidBrush(ColorDefaults.DEFAULT.getColor(), null);
         int strokeCap = StrokeCap.INSTANCE.getDefault();
         int strokeJoin = StrokeJoin.INSTANCE.getDefault();
         PathBuilder path = new PathBuilder();
         // Bottom bar, x 2 to 22 and y 16 to 20. The relative curves turn 2 units at each end, so
         // the 4-unit-tall bar has fully rounded ends. For example, from (20,20) the curve ends at
         // (22,18).
         path.moveTo(4.0F, 20.0F);
         path.horizontalLineToRelative(16.0F);
         path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
         path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
         path.lineTo(4.0F, 16.0F);
         path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
         path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
         path.close();
         // Square 2 units on a side, x 4 to 6 and y 17 to 19. It is traced right, down, left, up,
         // against the bar's direction.
         path.moveTo(4.0F, 17.0F);
         path.horizontalLineToRelative(2.0F);
         path.verticalLineToRelative(2.0F);
         path.lineTo(4.0F, 19.0F);
         path.verticalLineToRelative(-2.0F);
         path.close();
         // Top bar, y 4 to 8. It starts at the midpoint of its left end, (2,6), instead of at a
         // corner, and has the same 2-unit rounding.
         path.moveTo(2.0F, 6.0F);
         path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
         path.horizontalLineToRelative(16.0F);
         path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
         path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
         path.lineTo(4.0F, 4.0F);
         path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
         path.close();
         // Its square, x 4 to 6 and y 5 to 7, also runs against its bar's direction.
         path.moveTo(6.0F, 7.0F);
         path.lineTo(4.0F, 7.0F);
         path.lineTo(4.0F, 5.0F);
         path.horizontalLineToRelative(2.0F);
         path.verticalLineToRelative(2.0F);
         path.close();
         // Middle bar, y 10 to 14, drawn the same way as the bottom bar.
         path.moveTo(4.0F, 14.0F);
         path.horizontalLineToRelative(16.0F);
         path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
         path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
         path.lineTo(4.0F, 10.0F);
         path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
         path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
         path.close();
         // Square at x 4 to 6 and y 11 to 13.
         path.moveTo(4.0F, 11.0F);
         path.horizontalLineToRelative(2.0F);
         path.verticalLineToRelative(2.0F);
         path.lineTo(4.0F, 13.0F);
         path.verticalLineToRelative(-2.0F);
         path.close();
         // Static call with default arguments, made through a typed null reference.
         icon = ((Icon.Builder) null).addPath(builder, path.build(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
         // Stores the result so later calls return it directly.
         cachedStorageIcon = icon;
         return icon;
      }
   }
}
