/*
 * Draws two layers as one: the second is drawn after the first with identical arguments, so it
 * paints over it, and width and height come from the first only.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CombinedPainter implements DrawLayer {
   public final DrawLayer first;
   public final DrawLayer second;
   public final boolean hasAlpha;

   public CombinedPainter(DrawLayer first, DrawLayer second) {
      this.first = first;
      this.second = second;
      // Fixed at construction; true when either layer reports alpha.
      this.hasAlpha = first.hasAlpha() || second.hasAlpha();
   }

   @Override
   public boolean hasAlpha() {
      return this.hasAlpha;
   }

   @Override
   public float getWidth() {
      return this.first.getWidth();
   }

   @Override
   public float getHeight() {
      return this.first.getHeight();
   }

   @Override
   public void draw(DrawTarget target, DrawBounds bounds, Alignment alignment, Function1 rebuildCallback, int flags) {
      this.first.draw(target, bounds, alignment, rebuildCallback, flags);
      this.second.draw(target, bounds, alignment, rebuildCallback, flags);
   }
}
