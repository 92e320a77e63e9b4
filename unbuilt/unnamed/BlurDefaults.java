/*
 * Holds the default blur constants and builds a BlurColors object that a Compose composer
 * remembers across recompositions. blurColors first replaces the parameters flagged in
 * defaultsMask with their defaults. It then uses changedMask and the composer to decide whether
 * any input differs. It builds and stores a new object only in that case or when nothing has been
 * stored yet; otherwise it returns the stored one.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BlurDefaults {
   public static final BlurDefaults INSTANCE = new BlurDefaults();
   public static final int $stable = 0;
   public static final float DEFAULT_RADIUS = 20.0F;
   public static final float NOISE = 0.0045F;
   public static final float SATURATION = 150.0F;

   public final float getDefaultRadius() {
      return DEFAULT_RADIUS;
   }

   public final float getNoise() {
      return NOISE;
   }

   public final float getMaxSaturation() {
      return SATURATION;
   }

   public final BlurColors blurColors(List colors, float first, float second, float third, Composer composer, int changedMask, int defaultsMask) {
      List blendColors = colors;
      // Bits 1, 2, 4 and 8 of defaultsMask mark the four parameters as omitted. For example, mask
      // 6 keeps the colors and the third value but sets the first to 0 and the second to 1.
      if ((defaultsMask & 1) != 0) {
         blendColors = CollectionsKt.emptyList();
      }

      float firstValue = first;
      if ((defaultsMask & 2) != 0) {
         firstValue = 0.0F;
      }

      float secondValue = second;
      if ((defaultsMask & 4) != 0) {
         secondValue = 1.0F;
      }

      float thirdValue = third;
      if ((defaultsMask & 8) != 0) {
         thirdValue = 1.0F;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(2111878542, changedMask, -1, "top.yukonga.miuix.kmp.blur.BlurDefaults.blurColors (BlurDefaults.kt:171)");
      }

      // Every input is checked so the composer records all of them.
      boolean changed = false;
      // Each parameter owns a three-bit slot of changedMask: 14, 112, 896 and 7168. Tracing the
      // first slot: a value of 4 counts as changed without asking the composer, 6 counts as
      // unchanged, and 0 asks composer.changed.
      if ((changedMask & 14 ^ 6) > 4 && composer.changed(blendColors) || (changedMask & 6) == 4) {
         changed = true;
      }

      if ((changedMask & 112 ^ 48) > 32 && composer.changed(firstValue) || (changedMask & 48) == 32) {
         changed = true;
      }

      if ((changedMask & 896 ^ 384) > 256 && composer.changed(secondValue) || (changedMask & 384) == 256) {
         changed = true;
      }

      if ((changedMask & 7168 ^ 3072) > 2048 && composer.changed(thirdValue) || (changedMask & 3072) == 2048) {
         changed = true;
      }

      Object remembered = composer.rememberedValue();
      BlurColors result;
      // Comparing with the composer's Empty sentinel makes the first composition create and store
      // the object even when nothing is marked changed.
      if (changed || remembered == Composer.Companion.getEmpty()) {
         result = new BlurColors(blendColors, firstValue, secondValue, thirdValue);
         composer.updateRememberedValue(result);
         remembered = result;
      }

      result = (BlurColors)remembered;
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return result;
   }
}
