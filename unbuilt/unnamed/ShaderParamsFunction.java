/*
 * Function that holds nine shader parameters. On each invoke it passes them, with the argument
 * cast to yl9, to ShaderParamsKt.create and returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ShaderParamsFunction implements Function1 {
   public final float offsetX;
   public final float offsetY;
   public final float scale;
   public final float[] stops;
   public final float startAngle;
   public final float endAngle;
   public final boolean clockwise;
   public final boolean reverse;
   public final float alpha;

   public ShaderParamsFunction(float offsetX, float offsetY, float scale, float[] stops, float startAngle, float endAngle, boolean clockwise, boolean reverse, float alpha) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.scale = scale;
      // The stops array is stored by reference, so later changes to that array reach every later
      // invoke.
      this.stops = stops;
      this.startAngle = startAngle;
      this.endAngle = endAngle;
      this.clockwise = clockwise;
      this.reverse = reverse;
      this.alpha = alpha;
   }

   @Override
   public final Object invoke(Object scope) {
      // An argument that is not null and not a yl9 fails with ClassCastException before create
      // runs.
      return ShaderParamsKt.create(this.offsetX, this.offsetY, this.scale, this.stops, this.startAngle, this.endAngle, this.clockwise, this.reverse, this.alpha, (yl9)scope);
   }
}
