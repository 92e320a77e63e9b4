/*
 * Builds a 24-by-24 filled plus icon on the first request and caches it in _Add, so later calls
 * return the same Icon without rebuilding it. The shape is one closed outline filled with a solid
 * brush in the default fill color.
 */
package unnamed;

public abstract class FilledIcons {
   public static Icon _Add;

   public static final Icon getAdd(IconCategory category) {
      Icon cached = _Add;
      if (cached != null) {
         return cached;
      } else {
         Icon.Builder builder = new Icon.Builder("Filled.Add", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
         int fillType = TextConstants.getTypeB();
         SolidBrush fill = new SolidBrush(ColorDefaults.COMPANION.fillColor(), null);
         int lineCap = LineCapStyle.COMPANION.defaultValue();
         int lineJoin = LineJoinStyle.COMPANION.defaultValue();
         PathBuilder path = new PathBuilder();
         // Traced from (19,13), the outline runs through (13,13), (13,19), (11,19), (11,13),
         // (5,13), (5,11), (11,11), (11,5), (13,5), (13,11), (19,11) and back to the start. That
         // gives arms 2 units thick spanning 5 to 19 on both axes, centered on (12,12).
         path.moveTo(19.0F, 13.0F);
         path.horizontalLineToRelative(-6.0F);
         path.verticalLineToRelative(6.0F);
         path.horizontalLineToRelative(-2.0F);
         path.verticalLineToRelative(-6.0F);
         path.horizontalLineTo(5.0F);
         path.verticalLineToRelative(-2.0F);
         path.horizontalLineToRelative(6.0F);
         path.verticalLineTo(5.0F);
         path.horizontalLineToRelative(2.0F);
         path.verticalLineToRelative(6.0F);
         path.horizontalLineToRelative(6.0F);
         path.verticalLineToRelative(2.0F);
         path.close();
         builder = Icon.Builder.addPath(builder, path.getNodes(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, lineCap, lineJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null);
         Icon icon = builder.build();
         _Add = icon;
         return icon;
      }
   }
}
