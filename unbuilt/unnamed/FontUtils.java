/*
 * Builds per-index glyph providers from an animation vector and holds shared empty arrays and a
 * default all-zero matrix. It also clamps offsets and passes a layout timeout in nanoseconds;
 * createFonts only forwards to buildFonts.
 */
package unnamed;

public abstract class FontUtils {
    public static final int[] emptyIntArray = new int[0];
    public static final float[] emptyFloatArray = new float[0];
    public static final FontMatrix defaultMatrix = new FontMatrix(new int[]{0, 0}, new float[]{0.0F, 0.0F}, new float[][]{new float[]{0.0F, 0.0F}, new float[]{0.0F, 0.0F}});

    public static final IndexedProvider createFonts(AnimationVector src, float size, float value) {
      return buildFonts(src, size, value);
   }

   public static final FontMatrix getDefaultMatrix() {
      return defaultMatrix;
   }

   public static final float[] getEmptyFloats() {
      return emptyFloatArray;
   }

   public static final int[] getEmptyInts() {
      return emptyIntArray;
   }

    /**
     * Makes the offset relative to the span start, then bounds it to 0..end. With start 10 and end
     * 50, offset 5 gives -5 and returns 0, and offset 70 gives 60 and returns 50.
     */
    public static final long clampOffset(Span $this$clampOffset, long offset) {
      long clamped = offset - $this$clampOffset.getStart();
      long maxEnd = $this$clampOffset.getEnd();

      if (clamped < 0L) {
            clamped = 0L;
      }

      if (clamped > maxEnd) {
         clamped = maxEnd;
      }

      return clamped;
   }

   /**
    * A non-null source gets one Glyph per element, all built up front, and get indexes that array,
    * so an index outside 0..size-1 throws. A null source gets one Glyph shared by every index.
    */
   public static final IndexedProvider buildFonts(AnimationVector src, final float fontSize, final float rotation) {
      IndexedProvider result;
      if (src != null) {
         final Glyph[] glyphs = new Glyph[src.getSize()];
         int i = 0;

         for(int count = glyphs.length; i < count; ++i) {
            Glyph glyph = new Glyph(fontSize, rotation, src.get(i));
            glyphs[i] = glyph;
         }

         result = new IndexedProvider() {
            @Override
            public Glyph get(int s) {
               return glyphs[s];
            }
         };
      } else {
         final Glyph glyph = new Glyph(fontSize, rotation, 0.0F, 4, null);
         result = new IndexedProvider() {
            @Override
            public Glyph get(int s) {
               return glyph;
            }
         };
      }

      return result;
   }

   public static final AnimationVector layoutFonts(LayoutEngine engine, long timeoutMillis, AnimationVector position, AnimationVector bounds, AnimationVector metrics) {
      // The timeout is converted from milliseconds to nanoseconds, so 16 becomes 16,000,000.
      return engine.combine(timeoutMillis * 1000000L, position, bounds, metrics);
   }
}
