/*
 * Holds three fixed Compose Dp dimensions that the static initializer sets once: the small and
 * large sizes are both 60 dp and the spacing is 4 dp, each read through its getter.
 */
package unnamed;

import androidx.compose.ui.unit.DpKt;

public final class LayoutDimens {
   public static final LayoutDimens INSTANCE;
   public static final float smallSize;
   public static final float largeSize;
   public static final float spacing;

   public final float getLargeSize() {
      return largeSize;
   }

   public final float getSmallSize() {
      return smallSize;
   }

   public final float getSpacing() {
      return spacing;
   }

   static {
      INSTANCE = new LayoutDimens();
      smallSize = DpKt.getDp((float)60);
      largeSize = DpKt.getDp((float)60);
      spacing = DpKt.getDp((float)4);
   }
}
