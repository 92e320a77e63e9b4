/*
 * Packs two floats into one long, x in the high 32 bits and y in the low 32, and derives a center
 * point and a zero-origin rectangle from it.
 */
package unnamed;

public abstract class PackedOffsets {
   public static final long sizeOf(float x, float y) {
      return SizeFactory.of((long)Float.floatToRawIntBits(x) << 32 | (long)Float.floatToRawIntBits(y) & 4294967295L);
   }

   public static final long centerOf(long packed) {
      // Each half is taken separately; a size of (100, 40) gives the center (50, 20).
      float halfX = Float.intBitsToFloat((int)(packed >> 32)) / 2.0F;
      float halfY = Float.intBitsToFloat((int)(packed & 4294967295L)) / 2.0F;
      return Offset2.of((long)Float.floatToRawIntBits(halfX) << 32 | (long)Float.floatToRawIntBits(halfY) & 4294967295L);
   }

   public static final Rect2 toRect(long packed) {
      return RectFactory.fromOffsetAndSize(Offset2.Companion.getZero(), packed);
   }
}
