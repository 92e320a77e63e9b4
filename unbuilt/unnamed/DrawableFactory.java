/*
 * Builds LabelDrawable instances from a LabelModel, rejecting a null model through getClass.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableFactory {
   public static final DrawableFactory INSTANCE = new DrawableFactory();

   public static Drawable createWithDefaults(LabelModel model, boolean enabled, int mask, Object marker) {
      // Bit 2 of mask forces enabled to true, so create(model), which passes mask 2, ends in
      // create(model, true).
      return create(model, (mask & 2) != 0 ? true : enabled);
   }

   public static final Drawable create(LabelModel model) {
      model.getClass();
      return createWithDefaults(model, false, 2, (Object)null);
   }

   public static final Drawable create(LabelModel model, boolean enabled) {
      model.getClass();
      return new LabelDrawable(model, enabled);
   }
}
