/*
 * Bridges platform Canvas objects and the Canvas2 abstraction. fromImage and wrap each build a new
 * CanvasDrawer around a canvas, and getNativeCanvas unwraps it again.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class CanvasUtils {
   public static final Canvas EMPTY_CANVAS = new Canvas();

   public static final Canvas2 fromImage(BitmapImage image) {
      CanvasDrawer drawer = new CanvasDrawer();
      drawer.setCanvas(new Canvas(BitmapConversions.toAndroidBitmap(image)));
      return drawer;
   }

   public static final Canvas2 wrap(Canvas canvas) {
      CanvasDrawer drawer = new CanvasDrawer();
      drawer.setCanvas(canvas);
      return drawer;
   }

   public static final Canvas getEmptyCanvas() {
      return EMPTY_CANVAS;
   }

   public static final Canvas getNativeCanvas(Canvas2 canvas) {
      canvas.getClass();
      // Requires a CanvasDrawer, which is what fromImage and wrap return; any other Canvas2 throws
      // ClassCastException.
      return ((CanvasDrawer)canvas).getCanvas();
   }
}
