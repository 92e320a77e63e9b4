/*
 * Prepares separable Gaussian blur passes for shaders. Shader names are precomputed for 8 tap
 * counts × 5 down-scale levels. computeGaussianKernel builds a normalized 14-entry half kernel and
 * folds it into at most 7 linearly sampled taps. buildBlurLayer turns those taps into horizontal
 * and vertical shader effects and chains them. findScaleLevel and levelForVariance choose the
 * down-scale level, blending between two levels near a threshold.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public abstract class GaussianBlurs {
   public static final String[][] horizontalBlurNames;
   public static final String[][] verticalBlurNames;
   public static final float[] blurSigmas;
   public static final float[] blurThresholds;

   static {
      // Names are indexed [taps][level] with a down-scale factor of 1<<level; taps 3 at level 2
      // gives "LMGauss3_H_d4".
      String[][] names = new String[8][];

      for(int taps = 0; taps < 8; ++taps) {
         String[] row = new String[5];

         for(int level = 0; level < 5; ++level) {
            int factor = 1 << level;
            row[level] = "LMGauss" + taps + "_H_d" + factor;
         }

         names[taps] = row;
      }

      horizontalBlurNames = names;
      names = new String[8][];

      for(int taps = 0; taps < 8; ++taps) {
         String[] row = new String[5];

         for(int level = 0; level < 5; ++level) {
            int factor = 1 << level;
            row[level] = "LMGauss" + taps + "_V_d" + factor;
         }

         names[taps] = row;
      }

      verticalBlurNames = names;
      // blurSigmas is indexed by down-scale level 0–4 and is subtracted in computeBlurRadius;
      // blurThresholds holds the four level boundaries that findScaleLevel blends across.
      blurSigmas = new float[]{0.0F, 3.0265F, 7.5625F, 9.0F, 202.696F};
      blurThresholds = new float[]{3.5496478F, 9.5F, 20.0F, 44.10215F};
   }

   /**
    * downScale must be 0–4 to index blurSigmas. For example, sigma 20 at downScale 1 gives a
    * factor of 2 and (20−3.0265)/4 ≈ 4.24; results never go below 0.1.
    */
   public static final float computeBlurRadius(float sigma, int downScale) {
      float factor = (float)(1 << downScale);
      return RangesKt.coerceAtLeast((sigma - blurSigmas[downScale]) / (factor * factor), 0.1F);
   }

   // Builds a linearly sampled Gaussian kernel and returns the number of taps written
   public static final int computeGaussianKernel(float sigma, double[] kernelCoeff, float[] blurOffsets, float[] blurWeights) {
      // A sigma of 0.25 or less produces no taps, and callers then skip the pass. Note that the
      // exponent below divides by sigma itself.
      if (sigma <= 0.25F) {
         return 0;
      }

      double variance = sigma;
      // kernelCoeff needs at least 14 slots: slot 0 is the centre and slot i is the coefficient at
      // distance i on one side.
      for(int i = 0; i < 14; ++i) {
         double distance = i;
         kernelCoeff[i] = Math.exp(-0.5 * distance * distance / variance);
      }

      // Every side coefficient is counted twice because the kernel is symmetric, so after
      // normalizing, the full kernel sums to 1.
      double sum = kernelCoeff[0];
      for(int i = 1; i < 14; ++i) {
         sum += kernelCoeff[i] * 2.0;
      }

      for(int i = 0; i < 14; ++i) {
         kernelCoeff[i] /= sum;
      }

      // Half of the centre weight is merged with the first neighbour
      double halfCenter = kernelCoeff[0] * 0.5;
      double firstTap = kernelCoeff[1];
      double centerPair = halfCenter + firstTap;
      int count;
      if (centerPair > 1.0E-6) {
         blurOffsets[0] = (float)(firstTap / centerPair);
         count = 1;
      } else {
         count = 0;
      }

      // Neighbouring taps are folded in pairs into one sample
      for(int tap = 2; tap < 14 && count < 7; ++count, tap += 2) {
         double weight = kernelCoeff[tap];
         int nextTap = tap + 1;

         double nextWeight;
         if (nextTap < 14) {
            nextWeight = kernelCoeff[nextTap];
         } else {
            nextWeight = 0.0D;
         }

         double pairWeight = weight + nextWeight;
         if (pairWeight < 0.002D) {
            break;
         }

         blurOffsets[count] = (float)((weight * tap + nextWeight * nextTap) / pairWeight);
         blurWeights[count] = (float)pairWeight;
      }

      float outerSum = 0.0F;
      for(int i = 1; i < count; ++i) {
         outerSum += blurWeights[i];
      }

      // The first weight takes whatever brings the total to 0.5, but no less than 0.
      blurWeights[0] = RangesKt.coerceAtLeast(0.5F - outerSum, 0.0F);

      for(int i = 0; i < count; ++i) {
         float weight = blurWeights[i];
         // Any weight outside (0, 1) is zeroed.
         if (weight <= 0.0F || weight >= 1.0F) {
            blurWeights[i] = 0.0F;
         }
      }

      return count;
   }

   /**
    * Within ±12% of a threshold, levels i and i+1 are blended with smoothstep t²(3−2t). For
    * threshold 9.5 the window is 8.36–10.64, and sigma 9.5 gives t 0.5 and a blend of 0.5. Outside
    * every window, one level is chosen from sigma² with no blend.
    */
   public static final DownScaleBlend findScaleLevel(float sigma) {
      int length = blurThresholds.length;

      for(int i = 0; i < length; ++i) {
         float threshold = blurThresholds[i];
         float lower = 0.88F * threshold;
         float upper = threshold * 1.12F;
         if (sigma > lower && sigma < upper) {
            float t = RangesKt.coerceIn((sigma - lower) / (upper - lower), 0.0F, 1.0F);
            return new DownScaleBlend(i, i + 1, t * t * (3.0F - t * 2.0F));
         }
      }

      int level = levelForVariance(sigma * sigma);
      return new DownScaleBlend(level, level, 0.0F);
   }

   public static final CachedRenderEffect buildBlurLayer(float blurRadiusX, float blurRadiusY, int downScaleFactor, float sigmaX, float sigmaY, long size, BlurBuffers buffers) {
      CachedRenderEffect horizontalEffect = null;
      if (blurRadiusX <= 0.0F && blurRadiusY <= 0.0F) {
         return null;
      }

      // size packs width as float bits in the high 32 bits and height in the low 32. Each side is
      // truncated, divided by the down-scale factor and kept at least 1; a width of 100 with
      // factor 4 gives 25.
      float maxX = (float)RangesKt.coerceAtLeast((int)Float.intBitsToFloat((int)(size >> 32)) / downScaleFactor, 1);
      float maxY = (float)RangesKt.coerceAtLeast((int)Float.intBitsToFloat((int)(size & 4294967295L)) / downScaleFactor, 1);
      double[] kernel = buffers.kernelBuffer();
      float[] offsets = buffers.offsetBuffer();
      float[] weights = buffers.weightBuffer();
      // The trailing-zero count maps a power-of-two factor to its level, so 4 gives 2.
      int scaleLevel = Integer.numberOfTrailingZeros(downScaleFactor);
      if (blurRadiusX > 0.0F) {
         int tapCount = computeGaussianKernel(sigmaX, kernel, offsets, weights);
         if (tapCount > 0) {
            float[] offsetUniforms = buffers.offsetUniforms(tapCount);
            float[] weightUniforms = buffers.weightUniforms(tapCount);

            for(int i = 0; i < tapCount; ++i) {
               // Uniform offsets are interleaved x,y pairs; the horizontal pass sets only x.
               offsetUniforms[i * 2] = offsets[i];
               offsetUniforms[i * 2 + 1] = 0.0F;
               weightUniforms[i] = weights[i];
            }

            // tapCount is at most 7, so it indexes one of the 8 name rows and shader sources.
            ShaderBuilder shader = buffers.shader(horizontalBlurNames[tapCount][scaleLevel], BlurShaderSources.sources()[tapCount]);
            shader.setFloatArray("in_blurOffset", offsetUniforms);
            shader.setFloatArray("in_blurWeight", weightUniforms);
            shader.setFloat2("in_maxCoord", maxX - 0.5F, maxY - 0.5F);
            horizontalEffect = ShaderEffects.create(shader, "child");
         }
      }

      if (blurRadiusY > 0.0F) {
         int tapCount = computeGaussianKernel(sigmaY, kernel, offsets, weights);
         if (tapCount > 0) {
            float[] offsetUniforms = buffers.offsetUniforms(tapCount);
            float[] weightUniforms = buffers.weightUniforms(tapCount);

            for(int i = 0; i < tapCount; ++i) {
               offsetUniforms[i * 2] = 0.0F;
               offsetUniforms[i * 2 + 1] = offsets[i];
               weightUniforms[i] = weights[i];
            }

            ShaderBuilder shader = buffers.shader(verticalBlurNames[tapCount][scaleLevel], BlurShaderSources.sources()[tapCount]);
            shader.setFloatArray("in_blurOffset", offsetUniforms);
            shader.setFloatArray("in_blurWeight", weightUniforms);
            shader.setFloat2("in_maxCoord", maxX - 0.5F, maxY - 0.5F);
            // When both passes exist, the horizontal result feeds the vertical one. If chaining
            // yields null, only the vertical effect is returned.
            if (horizontalEffect != null) {
               CachedRenderEffect chained = ShaderEffects.chain(horizontalEffect, ShaderEffects.create(shader, "child"));
               if (chained != null) {
                  return chained;
               }
            }

            return ShaderEffects.create(shader, "child");
         }
      }

      // Reached when no vertical pass was built; this is null if the horizontal pass produced no
      // taps either.
      return horizontalEffect;
   }

   /**
    * Variance ≥1945 gives level 4, >400 gives 3, ≥90.25 gives 2, ≥12.6 gives 1, and anything lower
    * gives 0. For example, sigma 5 gives variance 25 and level 1.
    */
   public static final int levelForVariance(float variance) {
      short level;
      if (variance >= 1945.0F) {
         level = 4;
      } else if (variance > 400.0F) {
         level = 3;
      } else if (variance >= 90.25F) {
         level = 2;
      } else {
         level = 1;
         if (variance >= 12.6F) {
            return level;
         }

         level = 0;
      }

      return level;
   }
}
