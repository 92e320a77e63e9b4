/*
 * Holds fixed dp and sp size constants on a singleton, with one getter for each of the seven
 * constants.
 */
package unnamed;

public final class ShapeDefaults {
   public static final ShapeDefaults INSTANCE = new ShapeDefaults();
   // Two Dp values packed into one long.
   public static final long Offset = PackedFloats.packFloats(Dp.of(12.0F), Dp.of(0.0F));
   public static final float Height = Dp.of(45.0F);
   /**
    * Kept as a long, the type TextUnits.sp returns.
    */
   public static final long FontSize = TextUnits.sp(17);
   /**
    * Paddings and spacings share the values 16 dp and 8 dp but are held in separate fields.
    */
   public static final float PaddingLarge = Dp.of(16.0F);
   public static final float PaddingSmall = Dp.of(8.0F);
   public static final float SpacingSmall = Dp.of(8.0F);
   public static final float SpacingLarge = Dp.of(16.0F);

   public final long getFontSize() {
      return FontSize;
   }

   public final float getHeight() {
      return Height;
   }

   public final long getOffset() {
      return Offset;
   }

   public final float getPaddingSmall() {
      return PaddingSmall;
   }

   public final float getPaddingLarge() {
      return PaddingLarge;
   }

   public final float getSpacingLarge() {
      return SpacingLarge;
   }

   public final float getSpacingSmall() {
      return SpacingSmall;
   }
}
