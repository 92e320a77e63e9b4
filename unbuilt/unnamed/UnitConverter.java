/*
 * Conversions between pixel values and Dp based on density, with variants for packed sizes and sp
 * handling from FontScaleConverter. Every conversion reads getDensity on each call.
 */
package unnamed;

public interface UnitConverter extends FontScaleConverter {
   float getDensity();

   default float toDp(float value) {
      return Dp.n(value / this.getDensity());
   }

   // 9205357640488583168L is the packed value of an unspecified size.
   default long toDpSize(long size) {
      if (size != 9205357640488583168L) {
         // The high 32 bits hold the first float and the low 32 bits the second; each half is
         // converted on its own.
         float width = this.toDp(Float.intBitsToFloat((int)(size >> 32)));
         float height = this.toDp(Float.intBitsToFloat((int)(size & 0xffffffffL)));
         return DpKt.a(width, height);
      } else {
         return DpSize.b.a();
      }
   }

   default float toPx(float value) {
      return value * this.getDensity();
   }

   default long toPxSize(long size) {
      if (size != 9205357640488583168L) {
         float width = this.toPx(DpSize.h(size));
         float height = this.toPx(DpSize.g(size));
         // Repacks the converted pair the same way, with the first value in the high 32 bits.
         return SizeFactory.fromBits((long)Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL);
      } else {
         return SizeFactory.Companion.unspecified();
      }
   }

   default float spToPx(long sp) {
      // Any unit other than sp is rejected through Checks2 before spToDp runs.
      if (!TextUnitKind.isSame(TextUnitValue.typeOf(sp), TextUnitKind.Companion.sp())) {
         Checks2.throwIllegalState("Only Sp can convert to Px");
      }
      return this.toPx(this.spToDp(sp));
   }

   default float toDpFromInt(int value) {
      return Dp.n((float)value / this.getDensity());
   }

   default int roundToPx(float value) {
      float px = this.toPx(value);
      // Both infinities, negative included, map to Integer.MAX_VALUE; otherwise the result is
      // rounded, so density 2.5 with value 10 gives 25.
      return Float.isInfinite(px) ? Integer.MAX_VALUE : Math.round(px);
   }

   default long toDpSizeFromFloat(float value) {
      return this.dpToSp(this.toDp(value));
   }
}
