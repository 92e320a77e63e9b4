/*
 * Adapts a DrawContext to DrawTransform, turning each operation into calls on the context's canvas
 * and, for inset, its size. The canvas is fetched anew on each call, so the wrapper follows a
 * canvas swapped into the context. Sizes and pivots are longs packing two floats, x or width in
 * the high 32 bits and y or height in the low 32.
 */
package unnamed;

public abstract class DrawScopes {

   public static final DrawTransform asDrawScope(DrawContext context) {
      return wrapDrawScope(context);
   }

   public static final DrawTransform wrapDrawScope(DrawContext drawScope) {
      return new DrawTransform() {
         @Override
         public long getSize() {
            return drawScope.getSize();
         }

         @Override
         public void transform(float[] concatMatrix) {
            DrawCanvas canvas = drawScope.getCanvas();

            canvas.concat(concatMatrix);
         }

         @Override
         public void clipPath(DrawPath path, int clipOp) {
            DrawCanvas canvas = drawScope.getCanvas();

            canvas.clipPath(path, clipOp);
         }

         @Override
         public void clipRect(float left, float top, float right, float bottom, int clipOp) {
            DrawCanvas canvas = drawScope.getCanvas();

            canvas.clipRect(left, top, right, bottom, clipOp);
         }

         @Override
         public void translate(float dx, float dy) {
            DrawCanvas canvas = drawScope.getCanvas();

            canvas.translate(dx, dy);
         }

         @Override
         public void scale(float sx, float sy, long pivot) {
            DrawCanvas canvas = drawScope.getCanvas();
            // Translating to the pivot, scaling, then translating back keeps the pivot fixed: with
            // pivot (10, 20) and scale 2, point (11, 20) maps to (12, 20).
            int pivotXBits = (int)(pivot >> 32);
            float pivotX = Float.intBitsToFloat(pivotXBits);
            int pivotYBits = (int)(pivot & 4294967295L);
            float pivotY = Float.intBitsToFloat(pivotYBits);
            canvas.translate(pivotX, pivotY);
            canvas.scale(sx, sy);
            canvas.translate(-Float.intBitsToFloat(pivotXBits), -Float.intBitsToFloat(pivotYBits));
         }

         @Override
         public void inset(float left, float top, float right, float bottom) {
            DrawCanvas canvas = drawScope.getCanvas();
            DrawContext context = drawScope;
            // Each axis shrinks by both of its insets: 100 by 50 inset 10, 5, 10, 5 becomes 80 by
            // 40, and the origin moves to (10, 5).
            float width = Float.intBitsToFloat((int)(context.getSize() >> 32));
            float height = Float.intBitsToFloat((int)(context.getSize() & 4294967295L));
            long newSize = SizeFactory.create((long)Float.floatToRawIntBits(width - (right + left)) << 32 | (long)Float.floatToRawIntBits(height - (bottom + top)) & 4294967295L);
            boolean condition = Float.intBitsToFloat((int)(newSize >> 32)) >= 0.0F && Float.intBitsToFloat((int)(newSize & 4294967295L)) >= 0.0F;
            String message = "Width and height must be greater than or equal to zero";
            // A negative width or height goes to ErrorReporter.report before the size is stored.
            if (!condition) {
               ErrorReporter.report(message);
            }

            // Size changes before the translate, and nothing here restores either, so the inset
            // stays in effect on this context.
            context.setSize(newSize);
            canvas.translate(left, top);
         }

         @Override
         public void rotate(float degrees, long pivot) {
            DrawCanvas canvas = drawScope.getCanvas();
            // Rotation uses the same pivot sandwich as scale, so points turn around the pivot.
            int pivotXBits = (int)(pivot >> 32);
            float pivotX = Float.intBitsToFloat(pivotXBits);
            int pivotYBits = (int)(pivot & 4294967295L);
            float pivotY = Float.intBitsToFloat(pivotYBits);
            canvas.translate(pivotX, pivotY);
            canvas.rotate(degrees);
            canvas.translate(-Float.intBitsToFloat(pivotXBits), -Float.intBitsToFloat(pivotYBits));
         }
      };
   }
}
