/*
 * A float rectangle, given by its left, top, right and bottom edges, that is changed in place. Its
 * edges can be set one at a time or all together, shifted by a delta, or clipped to another
 * rectangle. isEmpty reports when no area is left, and toString formats each edge with
 * FloatFormatter at precision 1.
 */
package unnamed;

public final class MutableRect {
   public float left;
   public float top;
   public float right;
   public float bottom;

   public MutableRect(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final float getBottom() {
      return this.bottom;
   }

   public final float getLeft() {
      return this.left;
   }

   public final float getRight() {
      return this.right;
   }

   public final float getTop() {
      return this.top;
   }

   /**
    * Clips to the overlap by taking the larger left and top and the smaller right and bottom:
    * (0,0,10,10) clipped to (5,5,20,20) gives (5,5,10,10). Disjoint rectangles end with right at
    * or below left, or bottom at or below top.
    */
   public final void intersect(float left, float top, float right, float bottom) {
      this.left = Math.max(left, this.left);
      this.top = Math.max(top, this.top);
      this.right = Math.min(right, this.right);
      this.bottom = Math.min(bottom, this.bottom);
   }

   public final boolean isEmpty() {
      // A zero width or zero height counts as empty, while NaN edges compare false and do not.
      return this.left >= this.right | this.top >= this.bottom;
   }

   public final void set(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final void setBottom(float bottom) {
      this.bottom = bottom;
   }

   public final void setLeft(float left) {
      this.left = left;
   }

   public final void setRight(float right) {
      this.right = right;
   }

   public final void setTop(float top) {
      this.top = top;
   }

   public final void offset(float dx, float dy) {
      this.left += dx;
      this.top += dy;
      this.right += dx;
      this.bottom += dy;
   }

   // x offset in the high 32 bits, y offset in the low 32 bits
   public final void offsetPacked(long packedDelta) {
      int lowBits = (int)packedDelta;
      // Each 32-bit half is reinterpreted as raw float bits, not converted as an integer.
      this.offset(Float.intBitsToFloat((int)(packedDelta >> 32)), Float.intBitsToFloat(lowBits));
   }

   public String toString() {
      return "MutableRect(" + FloatFormatter.format(this.left, 1) + ", " + FloatFormatter.format(this.top, 1) + ", " + FloatFormatter.format(this.right, 1) + ", " + FloatFormatter.format(this.bottom, 1) + ")";
   }
}
