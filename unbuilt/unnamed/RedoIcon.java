/*
 * Builds the redo icon's vector image once and keeps it in a static field, so later calls return
 * the cached Icon without rebuilding. The image is a 24 by 24 dp icon on a 24 by 24 viewport
 * holding one closed path filled with a solid brush of the default color.
 */
package unnamed;

public abstract class RedoIcon {
   public static Icon cachedRedo;

   public static final Icon getRedo(ColorScheme $this$Redo) {
      Icon it = cachedRedo;
      // A non-null cache is returned directly, skipping all path construction.
      if (it != null) {
         it.getClass();
         return it;
      } else {
         Icon.Builder builder = new Icon.Builder("AutoMirrored.Rounded.Redo", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, true, 96, (Object)null);
         int fillType = TextConstants.getTypeB();
         SolidBrush fill = new SolidBrush(ColorDefaults.INSTANCE.defaultColor(), (Object)null);
         int strokeCap = LineCapStyle.INSTANCE.getDefault();
         int strokeJoin = LineJoinStyle.INSTANCE.getDefault();
         // Coordinates are in viewport units: moveTo, curveTo, horizontalLineTo and verticalLineTo
         // take absolute positions, the Relative calls take offsets from the current point, and
         // close joins the end back to the start.
         PathBuilder $this$Redo_u24lambda_u240_u24lambda_u239 = new PathBuilder();
         $this$Redo_u24lambda_u240_u24lambda_u239.moveTo(18.4F, 10.6F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveTo(16.55F, 8.99F, 14.15F, 8.0F, 11.5F, 8.0F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(-4.16F, 0.0F, -7.74F, 2.42F, -9.44F, 5.93F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(-0.32F, 0.67F, 0.04F, 1.47F, 0.75F, 1.71F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(0.59F, 0.2F, 1.23F, -0.08F, 1.5F, -0.64F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(1.3F, -2.66F, 4.03F, -4.5F, 7.19F, -4.5F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(1.95F, 0.0F, 3.73F, 0.72F, 5.12F, 1.88F);
         $this$Redo_u24lambda_u240_u24lambda_u239.lineToRelative(-1.91F, 1.91F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(-0.63F, 0.63F, -0.19F, 1.71F, 0.7F, 1.71F);
         $this$Redo_u24lambda_u240_u24lambda_u239.horizontalLineTo(21.0F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         $this$Redo_u24lambda_u240_u24lambda_u239.verticalLineTo(9.41F);
         $this$Redo_u24lambda_u240_u24lambda_u239.curveToRelative(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
         $this$Redo_u24lambda_u240_u24lambda_u239.lineToRelative(-1.89F, 1.9F);
         $this$Redo_u24lambda_u240_u24lambda_u239.close();
         it = Icon.Builder.addPath(builder, $this$Redo_u24lambda_u240_u24lambda_u239.getNodes(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, (Object)null).build();
         // Stored before returning, so subsequent calls take the cached branch above.
         cachedRedo = it;
         it.getClass();
         return it;
      }
   }
}
