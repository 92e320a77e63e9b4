/*
 * Helpers for packed ARGB int colors built on Android's Color: conversion from XYZ values,
 * compositing one color over another, clamping and replacing the alpha byte. compositeColors uses
 * screenBlend for the result alpha and blendChannel for each of red, green and blue, all in 0–255
 * integer arithmetic.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
   public static final ThreadLocal threadLocal = new ThreadLocal<>();

   public static int xyzToColor(double x, double y, double z) {
      // Each sum is divided by 100, so inputs near 0–100 give linear values near 0–1. Each value
      // is then gamma-encoded: above 0.0031308 it uses exponent 1/2.4, and below that a linear
      // slope of 12.92.
      double r = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100.0;
      double g = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100.0;
      double b = (0.0557 * x + -0.204 * y + 1.057 * z) / 100.0;
      r = r > 0.0031308 ? 1.055 * Math.pow(r, 0.4166666666666667) - 0.055 : 12.92 * r;
      g = g > 0.0031308 ? 1.055 * Math.pow(g, 0.4166666666666667) - 0.055 : 12.92 * g;
      b = b > 0.0031308 ? 1.055 * Math.pow(b, 0.4166666666666667) - 0.055 : 12.92 * b;
      // Values outside the gamut are clamped to 0–255 after scaling by 255.
      return Color.rgb(
         constrain((int)Math.round(r * 255.0), 0, 255),
         constrain((int)Math.round(g * 255.0), 0, 255),
         constrain((int)Math.round(b * 255.0), 0, 255)
      );
   }

   public static int screenBlend(int colorALpha, int colorBAlpha) {
      // Example: alphas 128 and 128 give 255 - 127*127/255 = 255 - 63 = 192.
      return 255 - (255 - colorBAlpha) * (255 - colorALpha) / 255;
   }

   public static int compositeColors(int color1, int color2) {
      int color2Alpha = Color.alpha(color2);
      int color1Alpha = Color.alpha(color1);
      int alphaFinal = screenBlend(color1Alpha, color2Alpha);
      int redFinal = blendChannel(Color.red(color1), color1Alpha, Color.red(color2), color2Alpha, alphaFinal);
      int greenFinal = blendChannel(Color.green(color1), color1Alpha, Color.green(color2), color2Alpha, alphaFinal);
      int blueFinal = blendChannel(Color.blue(color1), color1Alpha, Color.blue(color2), color2Alpha, alphaFinal);
      return Color.argb(alphaFinal, redFinal, greenFinal, blueFinal);
   }

   public static int blendChannel(int color1, int alpha1, int color2, int alpha2, int alphaFinal) {
      if (alphaFinal == 0) {
         return 0;
      } else {
         // color1 is weighted by its own alpha, and color2 by its alpha times what color1 leaves
         // uncovered; an opaque color1 zeroes the second term, so color1 comes back unchanged.
         int numerator = color1 * 255 * alpha1 + color2 * alpha2 * (255 - alpha1);
         return numerator / (alphaFinal * 255);
      }
   }

   public static int constrain(int amount, int low, int high) {
      return amount < low ? low : Math.min(amount, high);
   }

   public static int setAlphaComponent(int color, int alpha) {
      if (alpha >= 0 && alpha <= 255) {
         // Keeps the low 24 RGB bits and puts alpha in the top byte; an alpha outside 0–255 goes
         // to ValueChecks.fail, and 0 follows.
         return color & 16777215 | alpha << 24;
      } else {
         ValueChecks.fail("alpha must be between 0 and 255.");
         return 0;
      }
   }
}
