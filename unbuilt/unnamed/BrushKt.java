/*
 * Static entry points that call getClass on their argument, which throws NullPointerException on
 * null, before forwarding to BrushImpl to parse a colour string or turn a Brush into a filter or
 * Shader.
 */
package unnamed;

import android.graphics.Shader;

public abstract class BrushKt {
   public static final boolean supported() {
      return BrushImpl.supported();
   }

   public static final Brush colorFromString(String value) {
      value.getClass();
      return BrushImpl.colorFromString(value);
   }

   public static final BrushFilter toFilter(Brush brush) {
      brush.getClass();
      return BrushImpl.toFilter(brush);
   }

   public static final Shader toShader(Brush brush) {
      brush.getClass();
      return BrushImpl.toShader(brush);
   }
}
