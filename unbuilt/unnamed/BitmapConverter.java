/*
 * Converts a Drawable into a Bitmap with a given config and target size, through one shared
 * instance. drawToBitmap returns a BitmapDrawable's own bitmap when its normalized config matches
 * and no rescaling is needed, or when an inexact size is allowed. Otherwise it renders the
 * drawable into a new bitmap sized by ScaleMath, and restores the drawable's bounds afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.math.MathKt;

public final class BitmapConverter {
   public static final BitmapConverter instance;

   static {
      BitmapConverter converter = new BitmapConverter();
      instance = converter;
   }

   /**
    * Compares against the normalized config, so the caller's config may be mapped to another one
    * before the comparison.
    */
   public final boolean hasMatchingConfig(Bitmap bitmap, Bitmap.Config inputConfig) {
      return bitmap.getConfig() == BitmapConfigs.normalize(inputConfig);
   }

   /**
    * Without the inexact-size allowance, the bitmap is reusable only when the scale multiplier to
    * the computed target size is exactly 1.
    */
   public final boolean isReusable(boolean allowInexactSize, Bitmap bitmap, Size2 size, ScaleMode scale, Size2 dstSize) {
      if (allowInexactSize) {
         return true;
      } else {
         long packedSize = ScaleMath.targetSize(bitmap.getWidth(), bitmap.getHeight(), size, scale, dstSize);
         int width = PackedSize.width(packedSize);
         int height = PackedSize.height(packedSize);
         return ScaleMath.sizeMultiplier(bitmap.getWidth(), bitmap.getHeight(), width, height, scale, dstSize) == 1.0D;
      }
   }

   public final Bitmap drawToBitmap(Drawable src, Bitmap.Config inputConfig, Size2 size, ScaleMode scale, Size2 dstSize, boolean allowInexactSize) {
      if (src instanceof BitmapDrawable) {
         Bitmap bitmap = ((BitmapDrawable)src).getBitmap();
         if (this.hasMatchingConfig(bitmap, inputConfig) && this.isReusable(allowInexactSize, bitmap, size, scale, dstSize)) {
            return bitmap;
         }
      }

      Drawable drawable = src.mutate();
      int width = Drawables.widthOf(drawable);
      // A width or height that is zero or negative falls back to 512.
      if (width <= 0) {
         width = 512;
      }

      int height = Drawables.heightOf(drawable);
      if (height <= 0) {
         height = 512;
      }

      long packedSize = ScaleMath.targetSize(width, height, size, scale, dstSize);
      double multiplier = ScaleMath.sizeMultiplier(width, height, PackedSize.width(packedSize), PackedSize.height(packedSize), scale, dstSize);
      // Each side is scaled by the same multiplier and rounded; a 100×50 drawable with multiplier
      // 2 becomes 200×100.
      int targetWidth = MathKt.roundToInt((double)width * multiplier);
      int targetHeight = MathKt.roundToInt(multiplier * (double)height);
      Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, BitmapConfigs.normalize(inputConfig));
      // The original bounds are saved and restored after drawing, so the drawable keeps its
      // caller's layout while being drawn at the bitmap's size.
      Rect bounds = drawable.getBounds();
      int left = bounds.left;
      int top = bounds.top;
      int right = bounds.right;
      int bottom = bounds.bottom;
      drawable.setBounds(0, 0, targetWidth, targetHeight);
      drawable.draw(new Canvas(bitmap));
      drawable.setBounds(left, top, right, bottom);
      return bitmap;
   }
}
