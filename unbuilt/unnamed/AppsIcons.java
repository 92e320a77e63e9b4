/*
 * Builds the rounded Apps vector icon on the first request and keeps it in a static field, so
 * later calls return that same instance. The icon is one filled path of nine closed squares in a
 * 24 by 24 viewport. It uses the default fill type, the default colour as a solid brush, and the
 * default stroke cap and join.
 */
package unnamed;

public abstract class AppsIcons {
   /**
    * Null until getAppsIcon first builds the icon; a null value is what makes the method build it.
    */
   public static Icon cachedAppsIcon;

   public static final Icon getAppsIcon(ImageVectorBuilderScope scope) {
      // A non-null cache means the path has already been built, so the stored icon is returned
      // without rebuilding.
      Icon icon = cachedAppsIcon;
      if (icon != null) {
         return icon;
      } else {
         // Sets the size to 24 dp by 24 dp and the viewport to 24 by 24, so one path unit maps
         // onto one dp.
         Icon.Builder builder = new Icon.Builder("Rounded.Apps", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
         int fillType = VectorDefaults.getDefaultFillType();
         SolidBrush fill = new SolidBrush(ColorDefaults.DEFAULT.getColor(), null);
         int strokeCap = StrokeCap.INSTANCE.getDefault();
         int strokeJoin = StrokeJoin.INSTANCE.getDefault();
         // The squares form a 3 by 3 grid. Columns start at x 4, 10 and 16 and rows at y 4, 10 and
         // 16. Each square is 4 units wide with a 2-unit gap to the next. The squares are not
         // drawn in row order.
         PathBuilder path = new PathBuilder();
         // Top-left square, (4,4) to (8,8): start at (4,8), go right 4 to (8,8), up to (8,4), left
         // to (4,4), then down 4 back to the start.
         path.moveTo(4.0F, 8.0F);
         path.horizontalLineToRelative(4.0F);
         path.lineTo(8.0F, 4.0F);
         path.lineTo(4.0F, 4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         // Bottom-middle square, x 10 to 14 and y 16 to 20; the squares that follow use the same
         // right, up, left, down tracing.
         path.moveTo(10.0F, 20.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(4.0F, 20.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.lineTo(4.0F, 16.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(4.0F, 14.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.lineTo(4.0F, 10.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(10.0F, 14.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(16.0F, 4.0F);
         path.verticalLineToRelative(4.0F);
         path.horizontalLineToRelative(4.0F);
         path.lineTo(20.0F, 4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.close();
         path.moveTo(10.0F, 8.0F);
         path.horizontalLineToRelative(4.0F);
         path.lineTo(14.0F, 4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(16.0F, 14.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         path.moveTo(16.0F, 20.0F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineToRelative(-4.0F);
         path.horizontalLineToRelative(-4.0F);
         path.verticalLineToRelative(4.0F);
         path.close();
         // Static call with default arguments, made through a typed null reference.
         icon = ((Icon.Builder) null).addPath(builder, path.build(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
         // Saves the result so every later call takes the early return.
         cachedAppsIcon = icon;
         return icon;
      }
   }
}
