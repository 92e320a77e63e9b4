/*
 * Growable boolean buffer. The constructor adopts the given array as existing content, append
 * writes at position and then advances it, and build returns a copy trimmed to position.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class BooleanArrayList extends ByteSink4 {
   public boolean[] buffer;
   public int position;

   public BooleanArrayList(boolean[] buffer) {
      super();
      buffer.getClass();
      this.buffer = buffer;
      this.position = buffer.length;
      // Position already equals the array length, so the adopted array counts as full. For
      // example, a length-3 array grows here to 10, the larger of 10 and 3 * 2.
      this.ensureCapacity(10);
   }

   @Override
   public void ensureCapacity(int requiredCapacity) {
      boolean[] current = this.buffer;
      if (current.length < requiredCapacity) {
         this.buffer = Arrays.copyOf(current, RangesKt.coerceAtLeast(requiredCapacity, current.length * 2));
      }
   }

   public final void append(boolean element) {
      ByteSink4.ensureCapacityDefault(this, 0, 1, (Object)null);
      boolean[] current = this.buffer;
      int index = this.getPosition();
      this.position = index + 1;
      current[index] = element;
   }

   @Override
   public int getPosition() {
      return this.position;
   }

   @Override
   public boolean[] build() {
      return Arrays.copyOf(this.buffer, this.getPosition());
   }
}
