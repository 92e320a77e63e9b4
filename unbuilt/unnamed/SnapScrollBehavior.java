/*
 * Snaps a list to the item just past the visible edge as it scrolls. visitLiteral takes each
 * scroll delta. A negative delta counts as forward and picks the item after the last visible one;
 * any other delta picks the item before the first. It schedules a scroll there and runs it early
 * if the delta reaches beyond the visible content. visitReference re-checks this on each layout
 * pass.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public final class SnapScrollBehavior implements InstructionVisitor {
   public final int maxSize;
   /**
    * Item count from the previous visitReference, or -1 before the first call; -1 blocks
    * rescheduling on that first pass.
    */
   public int lastIndex;
   /**
    * Delta from the latest visitLiteral. visitReference takes its direction from the sign, and a
    * value of 0 stops it from scheduling.
    */
   public float lastDelta;
   /**
    * Index the pending scroll targets, or -1 when nothing is pending.
    */
   public int currentIndex;
   public boolean scrollingForward;
   /**
    * Handle of the latest scheduled scroll: visitLiteral may execute it early and cancelPending
    * cancels it.
    */
   public ScrollAnimations.Handle pendingCallback;

   public SnapScrollBehavior(int maxSize) {
      this.maxSize = maxSize;
      this.currentIndex = -1;
      this.lastIndex = -1;
   }

   @Override
   public void visitReference(ListScope scope, LayoutInfo layoutInfo) {
      // Drops the pending request first if this layout now points to a different neighbour.
      this.cancelIfStale(layoutInfo, this.currentIndex, this.scrollingForward);
      int itemCount = layoutInfo.getItemCount();
      // Reschedules only if a count was seen before, the last delta was non-zero, the item count
      // changed and some items are visible. findTargetIndex needs the visible list to be
      // non-empty.
      if (this.lastIndex != -1 && this.lastDelta != 0.0F && this.lastIndex != itemCount && !layoutInfo.getVisibleItems().isEmpty()) {
         boolean forward;
         if (this.lastDelta < 0.0F) {
            forward = true;
         } else {
            forward = false;
         }

         int target = this.findTargetIndex(layoutInfo, forward);
         // Ignores a target past either end, such as -1 when item 0 is the first visible item.
         if (0 <= target && target < itemCount) {
            this.currentIndex = target;
            this.pendingCallback = ListScope.scheduleScroll$default(scope, target, null, 2, null);
         }
      }

      this.lastIndex = itemCount;
   }

   @Override
   public void visitLiteral(ListScope scope, float delta, LayoutInfo layoutInfo) {
      if (!layoutInfo.getVisibleItems().isEmpty()) {
         boolean forward;
         if (delta < 0.0F) {
            forward = true;
         } else {
            forward = false;
         }

         int target = this.findTargetIndex(layoutInfo, forward);
         if (0 <= target && target < layoutInfo.getItemCount()) {
            // The same target is not scheduled twice.
            if (target != this.currentIndex) {
               // A change of direction drops the request made for the other side.
               if (this.scrollingForward != forward) {
                  this.cancelPending();
               }

               this.scrollingForward = forward;
               this.currentIndex = target;
               this.pendingCallback = ListScope.scheduleScroll$default(scope, target, null, 2, null);
            }

            if (forward) {
               ItemInfo lastItem = (ItemInfo)CollectionsKt.last(layoutInfo.getVisibleItems());
               int padding = layoutInfo.getAfterContentPadding();
               // This is the visible content's end: for example, offset 300 + size 100 + padding
               // 16 - viewport start 0 = 416. A delta of -500 passes it, so the scroll runs now.
               if (lastItem.getOffset() + lastItem.getSize() + padding - layoutInfo.getViewportStartOffset() < -delta) {
                  ScrollAnimations.Handle handle = this.pendingCallback;
                  if (handle != null) {
                     handle.execute();
                  }
               }
            } else {
               ItemInfo firstItem = (ItemInfo)CollectionsKt.first(layoutInfo.getVisibleItems());
               if (layoutInfo.getViewportEndOffset() - firstItem.getOffset() < delta) {
                  ScrollAnimations.Handle handle = this.pendingCallback;
                  if (handle != null) {
                     handle.execute();
                  }
               }
            }
         }
      }

      this.lastDelta = delta;
   }

   /**
    * A value of -1 means maxSize is used as the count. The value is read once and then overwritten
    * with index, index + 1 and so on. With value 3 and index 10 it becomes 10, 11, 12 and stays at
    * 12. A count of 0 or less leaves it unchanged.
    */
   @Override
   public void visitRegister(IndexedValue2 scope, int index) {
      int count;
      if (scope.getValue() == -1) {
         count = this.maxSize;
      } else {
         count = scope.getValue();
      }

      for(int i = 0; i < count; ++i) {
         scope.setValue(index + i);
      }

   }

   /**
    * The visible list must not be empty. For visible items 3 to 7, forward gives 8 and backward
    * gives 2; either result may fall outside the list.
    */
   public final int findTargetIndex(LayoutInfo layoutInfo, boolean forward) {
      int step;
      if (forward) {
         step = 1;
      } else {
         step = -1;
      }

      ItemInfo item;
      if (forward) {
         item = (ItemInfo)CollectionsKt.last(layoutInfo.getVisibleItems());
      } else {
         item = (ItemInfo)CollectionsKt.first(layoutInfo.getVisibleItems());
      }

      return item.getIndex() + step;
   }

   public final void cancelIfStale(LayoutInfo layoutInfo, int index, boolean forward) {
      if (index != -1 && !layoutInfo.getVisibleItems().isEmpty() && index != this.findTargetIndex(layoutInfo, forward)) {
         this.cancelPending();
      }

   }

   /**
    * Resets both parts of the pending request together so that visitLiteral's same-target check
    * starts fresh.
    */
   public final void cancelPending() {
      this.currentIndex = -1;
      ScrollAnimations.Handle handle = this.pendingCallback;
      if (handle != null) {
         handle.cancel();
      }

      this.pendingCallback = null;
   }
}
