/*
 * Treats an int array as consecutive start/end pairs, so count is half the length and pair i sits
 * at positions 2i and 2i+1. Starts and lengths are clamped at zero; for example, the pair (7, 3)
 * gives start 7 and length 0.
 */
package unnamed;

public class IntRanges implements RangeSource {
   public final int[] ranges;
   public int lastValue = -1;

   public IntRanges(int[] ranges) {
      this(ranges, false);
   }

   public IntRanges(int[] ranges, boolean hasLastValue) {
      this.ranges = ranges;
      // lastValue stays -1 unless requested, in which case it is the array's final element.
      if (hasLastValue) {
         this.lastValue = ranges[ranges.length - 1];
      }

   }

   @Override
   public int getLength(int index) {
      int[] values = this.ranges;
      int offset = index * 2;
      return Math.max(0, values[offset + 1] - values[offset]);
   }

   @Override
   public int getLastValue() {
      return this.lastValue;
   }

   @Override
   public int getStart(int index) {
      return Math.max(0, this.ranges[index * 2]);
   }

   @Override
   public int count() {
      return this.ranges.length / 2;
   }
}
