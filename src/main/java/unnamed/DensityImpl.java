/*
 * Immutable Density that holds a display density and a font scale and returns them unchanged from
 * the two getters. Equality and hashing both use the raw float values, so two instances built from
 * the same pair can be used interchangeably as map keys.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public final class DensityImpl implements Density {
   public final float density;
   public final float fontScale;

   public DensityImpl(float density, float fontScale) {
      super();
      this.density = density;
      this.fontScale = fontScale;
   }

   @Override
   public float getDensity() {
      return this.density;
   }

   @Override
   public float getFontScale() {
      return this.fontScale;
   }

   @Override
   public int hashCode() {
      return Float.hashCode(this.density) * 31 + Float.hashCode(this.fontScale);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DensityImpl)) {
         return false;
      } else if (Float.compare(this.density, ((DensityImpl)other).density) != 0) {
         return false;
      } else {
         return Float.compare(this.fontScale, ((DensityImpl)other).fontScale) == 0;
      }
   }

   @Override
   public String toString() {
      return "DensityImpl(density=" + this.density + ", fontScale=" + this.fontScale + ")";
   }
}
