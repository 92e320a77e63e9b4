/*
 * Shifts each resolved font weight by a fixed adjustment and clamps the result to 1..1000. Two
 * instances are equal, and hash alike, exactly when their adjustments match.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class FontWeightInterceptor implements FontResolveInterceptor {
   public final int fontWeightAdjustment;

   public FontWeightInterceptor(int fontWeightAdjustment) {
      super();
      this.fontWeightAdjustment = fontWeightAdjustment;
   }

   @Override
   public FontWeight intercept(FontWeight weight) {
      // An adjustment of 0 or Integer.MAX_VALUE returns the input object itself. Otherwise, 400
      // with +300 gives 700, 900 with +300 is capped at 1000, and 100 with -200 is raised to 1.
      if (this.fontWeightAdjustment != 0 && this.fontWeightAdjustment != Integer.MAX_VALUE) {
         weight = new FontWeight(RangesKt.coerceIn(weight.getWeight() + this.fontWeightAdjustment, 1, 1000));
      }

      return weight;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FontWeightInterceptor)) {
         return false;
      } else {
         FontWeightInterceptor interceptor = (FontWeightInterceptor)other;
         if (this.fontWeightAdjustment != interceptor.fontWeightAdjustment) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      return Integer.hashCode(this.fontWeightAdjustment);
   }

   @Override
   public String toString() {
      return "AndroidFontResolveInterceptor(fontWeightAdjustment=" + this.fontWeightAdjustment + ")";
   }
}
