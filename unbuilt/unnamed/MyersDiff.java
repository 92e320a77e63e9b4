/*
 * Computes a shortest edit script between an old and a new sequence using the Myers middle-snake
 * method, comparing items only through listener.isMovable(oldIndex, newIndex). calculateDiff pops
 * index ranges from a stack and asks midPoint for the snake where the forward and backward passes
 * meet. It saves that snake as a diagonal and pushes the ranges before and after it. applyDiff
 * then replays the sorted diagonals as listener calls.
 */
package unnamed;

public abstract class MyersDiff {
   public static final void swap(int[] ints, int index1, int index2) {
      swapInArray(ints, index1, index2);
   }

   /**
    * For each diagonal, the gaps before it are reported first, then the diagonal itself. For
    * example, triple (5, 4, 2) starting from (0, 0) gives onItemMoved(0,0), (0,1), (0,2), then
    * onItemRemoved(0), (1), then onItemSwapped(3,2), (4,3).
    */
   public static final void applyDiff(IntStack operations, ItemMoveListener listener) {
      int index = 0;
      int posOld = 0;
      int posNew = 0;

      // Each diagonal is stored as (endOld, endNew, length).
      while (index < operations.size()) {
         int endOld = operations.get(index);
         int lengthIndex = index + 2;
         int startOld = endOld - operations.get(lengthIndex);
         int startNew = operations.get(index + 1) - operations.get(lengthIndex);
         int length = operations.get(lengthIndex);
         index += 3;

         for (; posOld < startOld; ++posOld) {
            listener.onItemMoved(posNew, posOld);
         }

         for (; posNew < startNew; ++posNew) {
            listener.onItemRemoved(posNew);
         }

         // Runs exactly length times, so the zero-length sentinel adds no swaps.
         while (true) {
            int remaining = length - 1;
            if (length <= 0) {
               break;
            }

            listener.onItemSwapped(posOld, posNew);
            ++posOld;
            ++posNew;
            length = remaining;
         }
      }
   }

   /**
    * Backward pass for distance d, stepping toward smaller x from the range ends and storing each
    * reached x in vBackward[k]. With an even delta, meeting a diagonal that the forward pass
    * reached at or past x ends the search with a reversed snake.
    */
   public static final boolean backward(int startOld, int endOld, int startNew, int endNew, ItemMoveListener listener, int[] vForward, int[] vBackward, int d, int[] snakeBuffer) {
      int delta = endOld - startOld - (endNew - startNew);
      boolean deltaIsEven = (delta & 1) == 0;
      int minK = -d;

      for (int k = minK; k <= d; k += 2) {
         int prevX;
         int x;
         // Steps left from k-1 unless k is -d or k+1 reached a strictly smaller x; at k == d only
         // k-1 exists.
         if (k != minK && (k == d || CenteredArray.get(vBackward, k + 1) >= CenteredArray.get(vBackward, k - 1))) {
            prevX = CenteredArray.get(vBackward, k - 1);
            x = prevX - 1;
         } else {
            prevX = CenteredArray.get(vBackward, k + 1);
            x = prevX;
         }

         int y = endNew - (endOld - x - k);
         int startY = ((d != 0 ? 1 : 0) & (x == prevX ? 1 : 0)) + y;

         for (; x > startOld && y > startNew && listener.isMovable(x - 1, y - 1); --x, --y) {
         }

         CenteredArray.set(vBackward, k, x);
         if (deltaIsEven) {
            int otherK = delta - k;
            if (otherK >= minK && otherK <= d && CenteredArray.get(vForward, otherK) >= x) {
               fillSnake(x, y, prevX, startY, true, snakeBuffer);
               return true;
            }
         }
      }

      return false;
   }

   public static final IntStack calculateDiff(int oldSize, int newSize, ItemMoveListener listener) {
      // With max = ceil((oldSize + newSize) / 2), sizes 3 and 4 give max 4, room for 12 result
      // ints and 16 range ints, and 9 diagonals per V array.
      int max = (oldSize + newSize + 1) / 2;
      IntStack results = new IntStack(max * 3);
      IntStack ranges = new IntStack(max * 4);
      ranges.pushRange(0, oldSize, 0, newSize);
      int diagCount = max * 2 + 1;
      int[] forward = CenteredArray.create(new int[diagCount]);
      int[] backward = CenteredArray.create(new int[diagCount]);
      int[] buffer = Snake.create(new int[5]);

      while (ranges.isNotEmpty()) {
         int endNew = ranges.pop();
         int startNew = ranges.pop();
         int endOld = ranges.pop();
         int startOld = ranges.pop();
         if (midPoint(startOld, endOld, startNew, endNew, listener, forward, backward, buffer)) {
            // A snake becomes a diagonal only if it matches at least one pair; both sub-ranges are
            // pushed either way.
            if (Math.min(buffer[2] - buffer[0], buffer[3] - buffer[1]) > 0) {
               Snake.addDiagonalTo(buffer, results);
            }

            ranges.pushRange(startOld, buffer[0], startNew, buffer[1]);
            ranges.pushRange(buffer[2], endOld, buffer[3], endNew);
         }
      }

      results.sortDiagonals();
      // The sentinel makes applyDiff report the items after the last real diagonal, up to both
      // ends.
      results.pushDiagonal(oldSize, newSize, 0);
      return results;
   }

   public static final void executeDiff(int oldSize, int newSize, ItemMoveListener listener) {
      applyDiff(calculateDiff(oldSize, newSize, listener), listener);
   }

   // Snake layout: startX, startY, endX, endY, reverse flag.
   public static final void fillSnake(int startX, int startY, int endX, int endY, boolean reverse, int[] outputArray) {
      if (outputArray.length < 5) {
         return;
      }

      outputArray[0] = startX;
      outputArray[1] = startY;
      outputArray[2] = endX;
      outputArray[3] = endY;
      outputArray[4] = reverse ? 1 : 0;
   }

   public static final boolean forward(int startOld, int endOld, int startNew, int endNew, ItemMoveListener listener, int[] vForward, int[] vBackward, int d, int[] snakeBuffer) {
      int delta = endOld - startOld - (endNew - startNew);
      boolean deltaIsOdd = (Math.abs(delta) & 1) == 1;
      int minK = -d;

      for (int k = minK; k <= d; k += 2) {
         int prevX;
         int x;
         // Steps right from k-1 unless k is -d or k+1 reached a strictly larger x; in that case x
         // comes down from k+1 unchanged.
         if (k != minK && (k == d || CenteredArray.get(vForward, k + 1) <= CenteredArray.get(vForward, k - 1))) {
            prevX = CenteredArray.get(vForward, k - 1);
            x = prevX + 1;
         } else {
            prevX = CenteredArray.get(vForward, k + 1);
            x = prevX;
         }

         int y = startNew + (x - startOld) - k;
         // startY is the y before a downward step, so the snake starts at (prevX, startY); the d =
         // 0 start counts as no step.
         int startY = y - ((d != 0 ? 1 : 0) & (x == prevX ? 1 : 0));

         for (; x < endOld && y < endNew && listener.isMovable(x, y); ++x, ++y) {
         }

         CenteredArray.set(vForward, k, x);
         if (deltaIsOdd) {
            int otherK = delta - k;
            // With an odd delta, only diagonals the backward pass covered at d - 1 can overlap
            // here.
            if (otherK >= minK + 1 && otherK <= d - 1 && CenteredArray.get(vBackward, otherK) <= x) {
               fillSnake(prevX, startY, x, y, false, snakeBuffer);
               return true;
            }
         }
      }

      return false;
   }

   public static final boolean midPoint(int startOld, int endOld, int startNew, int endNew, ItemMoveListener listener, int[] vForward, int[] vBackward, int[] snakeBuffer) {
      int oldSize = endOld - startOld;
      int newSize = endNew - startNew;
      // An empty side yields no snake, leaving that range to applyDiff's gap loops. The seeds at
      // index 1 make the d = 0 passes start at startOld and endOld.
      if (oldSize >= 1 && newSize >= 1) {
         int max = (oldSize + newSize + 1) / 2;
         CenteredArray.set(vForward, 1, startOld);
         CenteredArray.set(vBackward, 1, endOld);

         for (int d = 0; d < max; ++d) {
            if (forward(startOld, endOld, startNew, endNew, listener, vForward, vBackward, d, snakeBuffer)) {
               return true;
            }

            if (backward(startOld, endOld, startNew, endNew, listener, vForward, vBackward, d, snakeBuffer)) {
               return true;
            }
         }
      }

      return false;
   }

   public static final void swapInArray(int[] ints, int index1, int index2) {
      int tmp = ints[index1];
      ints[index1] = ints[index2];
      ints[index2] = tmp;
   }
}
