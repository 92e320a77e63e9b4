/*
 * Provides four fixed color schemes, for phone or pad in light or dark mode, and picks one by
 * device type and dark flag. The schemes are built once in the static initializer and shared by
 * every caller of select. select reads only static fields, so INSTANCE carries no state of its
 * own.
 */
package unnamed;

public final class ThemePalette {
   public static final ThemePalette INSTANCE = new ThemePalette();
   public static final ThemePalette.ColorScheme PHONE_LIGHT;
   public static final ThemePalette.ColorScheme PHONE_DARK;
   public static final ThemePalette.ColorScheme PAD_LIGHT;
   public static final ThemePalette.ColorScheme PAD_DARK;
   /**
    * A compile-time constant, so code that reads it inlines 8 and must be recompiled if it
    * changes.
    */
   public static final int DEFAULT_COLUMNS = 8;

   /**
    * The default branch, reached for any other DeviceType value, calls WhenBranch.unmatched and
    * returns null only if that call returns.
    */
   public final ThemePalette.ColorScheme select(DeviceType type, boolean dark) {
      switch (type) {
         case PHONE:
            return !dark ? PHONE_LIGHT : PHONE_DARK;
         case PAD:
            return !dark ? PAD_LIGHT : PAD_DARK;
         default:
            WhenBranch.unmatched();
            return null;
      }
   }

   static {
      // The four trailing floats map in order to cornerRadius, elevation, strokeWidth and alpha;
      // for PHONE_LIGHT those are 5, 0.1, 0.2 and 0.2. All four schemes get equal 12-value
      // gradient arrays, and each of their other three arrays holds 16 values.
      PHONE_LIGHT = new ThemePalette.ColorScheme(new float[]{0.8F, 0.2F, 1.0F, 0.8F, 0.9F, 1.0F, 0.2F, 0.9F, 1.0F, 0.2F, 0.2F, 1.0F}, new float[]{1.0F, 0.9F, 0.94F, 1.0F, 1.0F, 0.84F, 0.89F, 1.0F, 0.97F, 0.73F, 0.82F, 1.0F, 0.64F, 0.65F, 0.98F, 1.0F}, new float[]{0.58F, 0.74F, 1.0F, 1.0F, 1.0F, 0.9F, 0.93F, 1.0F, 0.74F, 0.76F, 1.0F, 1.0F, 0.97F, 0.77F, 0.84F, 1.0F}, new float[]{0.98F, 0.86F, 0.9F, 1.0F, 0.6F, 0.73F, 0.98F, 1.0F, 0.92F, 0.93F, 1.0F, 1.0F, 0.56F, 0.69F, 1.0F, 1.0F}, 5.0F, 0.1F, 0.2F, 0.2F);
      PHONE_DARK = new ThemePalette.ColorScheme(new float[]{0.8F, 0.2F, 1.0F, 0.8F, 0.9F, 1.0F, 0.2F, 0.9F, 1.0F, 0.2F, 0.2F, 1.0F}, new float[]{0.2F, 0.06F, 0.88F, 0.4F, 0.3F, 0.14F, 0.55F, 0.5F, 0.0F, 0.64F, 0.96F, 0.5F, 0.11F, 0.16F, 0.83F, 0.4F}, new float[]{0.07F, 0.15F, 0.79F, 0.5F, 0.62F, 0.21F, 0.67F, 0.5F, 0.06F, 0.25F, 0.84F, 0.5F, 0.0F, 0.2F, 0.78F, 0.5F}, new float[]{0.58F, 0.3F, 0.74F, 0.4F, 0.27F, 0.18F, 0.6F, 0.5F, 0.66F, 0.26F, 0.62F, 0.5F, 0.12F, 0.16F, 0.7F, 0.6F}, 8.0F, 0.0F, 0.17F, 0.4F);
      PAD_LIGHT = new ThemePalette.ColorScheme(new float[]{0.8F, 0.2F, 1.0F, 0.8F, 0.9F, 1.0F, 0.2F, 0.9F, 1.0F, 0.2F, 0.2F, 1.0F}, new float[]{0.99F, 0.77F, 0.86F, 1.0F, 0.74F, 0.76F, 1.0F, 1.0F, 0.72F, 0.74F, 1.0F, 1.0F, 0.98F, 0.76F, 0.8F, 1.0F}, new float[]{0.66F, 0.75F, 1.0F, 1.0F, 1.0F, 0.86F, 0.91F, 1.0F, 0.74F, 0.76F, 1.0F, 1.0F, 0.97F, 0.77F, 0.84F, 1.0F}, new float[]{0.97F, 0.79F, 0.85F, 1.0F, 0.65F, 0.68F, 0.98F, 1.0F, 0.66F, 0.77F, 1.0F, 1.0F, 0.72F, 0.73F, 0.98F, 1.0F}, 7.0F, 0.1F, 0.2F, 0.2F);
      PAD_DARK = new ThemePalette.ColorScheme(new float[]{0.8F, 0.2F, 1.0F, 0.8F, 0.9F, 1.0F, 0.2F, 0.9F, 1.0F, 0.2F, 0.2F, 1.0F}, new float[]{0.66F, 0.26F, 0.62F, 0.4F, 0.06F, 0.25F, 0.84F, 0.5F, 0.0F, 0.64F, 0.96F, 0.5F, 0.14F, 0.18F, 0.55F, 0.5F}, new float[]{0.07F, 0.15F, 0.79F, 0.5F, 0.11F, 0.16F, 0.83F, 0.5F, 0.06F, 0.25F, 0.84F, 0.5F, 0.66F, 0.26F, 0.62F, 0.5F}, new float[]{0.58F, 0.3F, 0.74F, 0.5F, 0.11F, 0.16F, 0.83F, 0.5F, 0.66F, 0.26F, 0.62F, 0.5F, 0.27F, 0.18F, 0.6F, 0.6F}, 7.0F, 0.0F, 0.0F, 0.2F);
   }

   /**
    * Fields are final but the arrays are passed through the constructor and getters without
    * copying, so a caller that writes into a returned array changes the shared scheme for every
    * later select.
    */
   public static final class ColorScheme {
      public final float[] gradientColors;
      public final float[] highlightColors;
      public final float[] keyColors;
      public final float[] keyShapeOverrides;
      public final float cornerRadius;
      public final float elevation;
      public final float strokeWidth;
      public final float alpha;

      public ColorScheme(float[] gradientColors, float[] highlightColors, float[] keyColors, float[] keyShapeOverrides, float cornerRadius, float elevation, float strokeWidth, float alpha) {
         this.gradientColors = gradientColors;
         this.highlightColors = highlightColors;
         this.keyColors = keyColors;
         this.keyShapeOverrides = keyShapeOverrides;
         this.cornerRadius = cornerRadius;
         this.elevation = elevation;
         this.strokeWidth = strokeWidth;
         this.alpha = alpha;
      }

      public final float[] getGradientColors() {
         return this.gradientColors;
      }

      public final float[] getHighlightColors() {
         return this.highlightColors;
      }

      public final float[] getKeyColors() {
         return this.keyColors;
      }

      public final float[] getKeyShapeOverrides() {
         return this.keyShapeOverrides;
      }

      public final float getElevation() {
         return this.elevation;
      }

      public final float getStrokeWidth() {
         return this.strokeWidth;
      }

      public final float getCornerRadius() {
         return this.cornerRadius;
      }

      public final float getAlpha() {
         return this.alpha;
      }
   }
}
