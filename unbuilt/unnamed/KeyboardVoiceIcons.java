/*
 * Builds the outlined keyboard voice vector icon on the first request and caches it in a static
 * field for reuse. Its one path has three closed subpaths in a 24 by 24 viewport: an outer
 * capsule, an inner capsule traced in the opposite direction, and an arc with a stem below.
 */
package unnamed;

public abstract class KeyboardVoiceIcons {
   /**
    * Null until the icon is first built; a null value makes getKeyboardVoiceIcon build it.
    */
   public static Icon cachedKeyboardVoiceIcon;

   public static final Icon getKeyboardVoiceIcon(IconScope scope) {
      Icon icon = cachedKeyboardVoiceIcon;
      if (icon != null) {
         return icon;
      } else {
         // Sets the size to 24 dp by 24 dp with a 24 by 24 viewport, so path units equal dp.
         Icon.Builder builder = new Icon.Builder("Outlined.KeyboardVoice", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
         int fillType = VectorDefaults.getDefaultFillType();
         SolidBrush fill = new SolidBrush(ColorDefaults.DEFAULT.getColor(), null);
         int strokeCap = StrokeCap.INSTANCE.getDefault();
         int strokeJoin = StrokeJoin.INSTANCE.getDefault();
         PathBuilder path = new PathBuilder();
         // Outer capsule, x 9 to 15 and y 3 to 15. From the bottom centre (12,15) it curves up the
         // right side, runs to (15,6), rounds over the top through (12,3), then comes down the
         // left side.
         path.moveTo(12.0F, 15.0F);
         path.curveToRelative(1.66F, 0.0F, 2.99F, -1.34F, 2.99F, -3.0F);
         path.lineTo(15.0F, 6.0F);
         path.curveToRelative(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F);
         path.reflectiveCurveTo(9.0F, 4.34F, 9.0F, 6.0F);
         path.verticalLineToRelative(6.0F);
         path.curveToRelative(0.0F, 1.66F, 1.34F, 3.0F, 3.0F, 3.0F);
         path.close();
         // Inner capsule, x 10.8 to 13.2 and y 4.7 to 13.3. It runs left, top, right, bottom, the
         // reverse of the outer one: 10.8 + 1.2 = 12 at the top and 13.19 - 1.19 = 12 at the
         // bottom.
         path.moveTo(10.8F, 5.9F);
         path.curveToRelative(0.0F, -0.66F, 0.54F, -1.2F, 1.2F, -1.2F);
         path.reflectiveCurveToRelative(1.2F, 0.54F, 1.2F, 1.2F);
         path.lineTo(13.19F, 12.1F);
         path.curveToRelative(0.0F, 0.66F, -0.53F, 1.2F, -1.19F, 1.2F);
         path.reflectiveCurveToRelative(-1.2F, -0.54F, -1.2F, -1.2F);
         path.lineTo(10.8F, 5.9F);
         path.close();
         // Arc from (17.3,12) down to y 17.1 and back up to (6.7,12). It then goes out to x 5 and
         // curves to (11,18.72). A stem 2 units wide runs down to y 22, since 18.72 + 3.28 = 22.
         // The path then curves back out to x 19 and closes 1.7 units left, at the start.
         path.moveTo(17.3F, 12.0F);
         path.curveToRelative(0.0F, 3.0F, -2.54F, 5.1F, -5.3F, 5.1F);
         path.reflectiveCurveTo(6.7F, 15.0F, 6.7F, 12.0F);
         path.lineTo(5.0F, 12.0F);
         path.curveToRelative(0.0F, 3.41F, 2.72F, 6.23F, 6.0F, 6.72F);
         path.lineTo(11.0F, 22.0F);
         path.horizontalLineToRelative(2.0F);
         path.verticalLineToRelative(-3.28F);
         path.curveToRelative(3.28F, -0.48F, 6.0F, -3.3F, 6.0F, -6.72F);
         path.horizontalLineToRelative(-1.7F);
         path.close();
         // Static call with default arguments, made through a typed null reference.
         icon = ((Icon.Builder) null).addPath(builder, path.build(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
         // Stores the result so later calls return it directly.
         cachedKeyboardVoiceIcon = icon;
         return icon;
      }
   }
}
