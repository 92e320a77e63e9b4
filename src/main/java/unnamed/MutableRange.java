/*
 * Mutable pair of int bounds with plain getters, setters and a debug toString. Nothing checks that
 * start is at most end, so callers must keep that order themselves.
 */
package unnamed;

public final class MutableRange {
   public int start;
   public int end;

   public MutableRange(int start, int end) {
      this.start = start;
      this.end = end;
   }

   public final int getEnd() {
      return this.end;
   }

   public final int getStart() {
      return this.start;
   }

   public final void setEnd(int end) {
      this.end = end;
   }

   public final void setStart(int start) {
      this.start = start;
   }

   @Override
   public String toString() {
      int startValue = this.start;
      int endValue = this.end;
      return "MutableRange(start=" + startValue + ", end=" + endValue + ")";
   }
}
