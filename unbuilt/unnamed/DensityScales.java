/*
 * Builds a Density from the context's display density and font scale. It uses the shared table's
 * font scaler for that scale when one exists, and a linear scaler for the same scale otherwise.
 */
package unnamed;

import android.content.Context;

public abstract class DensityScales {
   public static final Density createScale(Context context) {
      float fontScale = context.getResources().getConfiguration().fontScale;
      float density = context.getResources().getDisplayMetrics().density;
      FontScaler converter = FontScalerTable.instance.forScale(fontScale);
      if (converter == null) {
         converter = new LinearFontScaler(fontScale);
      }

      return new ScaledDensity(density, fontScale, converter);
   }
}
