/*
 * Builds a rounded drag-handle vector icon of two horizontal bars on a 24 by 24 viewport the first
 * time it is asked for, stores it in a static field, and returns that stored instance on later
 * calls. The path is traced with absolute and relative line and curve commands, then added with
 * the default fill type, stroke cap and stroke join.
 */
package unnamed;

public abstract class DragHandleIcons {

   // built once and cached
   public static Icon dragHandleIcon;

   /**
    * Returns the stored icon when one exists, so the path is built at most once per stored value.
    */
   public static final Icon dragHandle(ImageVectorBuilderScope scope) {
      Icon cached = dragHandleIcon;
      if (cached != null) {
         return cached;
      }
      Icon.Builder builder = new Icon.Builder("Rounded.DragHandle", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 96, null);
      int pathFillType = VectorDefaults.getDefaultFillType();
      SolidColor fill = new SolidColor(Color.Companion.getDefault(), null);
      int strokeLineCap = StrokeCap.Companion.getDefault();
      int strokeLineJoin = StrokeJoin.Companion.getDefault();
      PathBuilder path = new PathBuilder();
      // First bar: from (19,9) left to (5,9), a curve to (4,10) and its reflection to (5,11) round
      // the left end, then right to (19,11) and back through (20,10) to (19,9), so the bar spans x
      // 4 to 20 and y 9 to 11.
      path.moveTo(19.0F, 9.0F);
      path.horizontalLineTo(5.0F);
      path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
      path.reflectiveCurveToRelative(0.45F, 1.0F, 1.0F, 1.0F);
      path.horizontalLineToRelative(14.0F);
      path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
      path.reflectiveCurveToRelative(-0.45F, -1.0F, -1.0F, -1.0F);
      path.close();
      // Second bar, the same rounded shape traced from its lower left corner, spanning y 13 to 15.
      path.moveTo(5.0F, 15.0F);
      path.horizontalLineToRelative(14.0F);
      path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
      path.reflectiveCurveToRelative(-0.45F, -1.0F, -1.0F, -1.0F);
      path.horizontalLineTo(5.0F);
      path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
      path.reflectiveCurveToRelative(0.45F, 1.0F, 1.0F, 1.0F);
      path.close();
      Icon icon = Icon.Builder
            .addPath(builder, path.getNodes(), pathFillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeLineCap, strokeLineJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
      // Later calls return this same object instead of rebuilding the path.
      dragHandleIcon = icon;
      return icon;
   }
}
