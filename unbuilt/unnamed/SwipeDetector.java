/*
 * Turns pointer events into platform MotionEvents and feeds them to a GestureDetector, reporting
 * flings along a locked axis to onSwipe as a positive or negative direction. handleTouch sets the
 * axis and clears cancelled on a down event. reset clears the axis and sets cancelled, so later
 * flings are ignored until the next down.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.functions.Function1;

public final class SwipeDetector {
   public final Function1 onSwipe;
   public final GestureDetector detector;
   public int orientation;
   public boolean cancelled;

   public SwipeDetector(Context context, Function1 onSwipe) {
      this.onSwipe = onSwipe;
      this.orientation = PrimaryDirectionalMotionAxis.Companion.getNone();
      this.detector = new GestureDetector(context, (GestureDetector.OnGestureListener)(new GestureDetector.OnGestureListener() {
         // Returning true makes handleTouch report the down event as consumed.
         public boolean onDown(MotionEvent e) {
            return true;
         }

         // A fling along the locked axis is reported as a swipe in the direction of its velocity.
         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!SwipeDetector.this.cancelled) {
               // Equal speeds match neither axis, and a zero velocity gives the negative
               // direction. Example: on the horizontal axis, velocityX -300 with velocityY 100
               // reports negative.
               if (!PrimaryDirectionalMotionAxis.compareValues(SwipeDetector.this.getOrientation(), PrimaryDirectionalMotionAxis.Companion.getHorizontal()) || Math.abs(velocityX) <= Math.abs(velocityY)) {
                  if (PrimaryDirectionalMotionAxis.compareValues(SwipeDetector.this.getOrientation(), PrimaryDirectionalMotionAxis.Companion.getVertical()) && Math.abs(velocityY) > Math.abs(velocityX)) {
                     int direction = velocityY > 0.0F ? KeyCodes.Companion.getPositive() : KeyCodes.Companion.getNegative();
                     SwipeDetector.this.onSwipe.invoke(KeyCodes.box(direction));
                  }
               } else {
                  int direction = velocityX > 0.0F ? KeyCodes.Companion.getPositive() : KeyCodes.Companion.getNegative();
                  SwipeDetector.this.onSwipe.invoke(KeyCodes.box(direction));
               }
            }

            return true;
         }

         public void onLongPress(MotionEvent e) {
         }

         public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
         }

         public void onShowPress(MotionEvent e) {
         }

         public boolean onSingleTapUp(MotionEvent e) {
            return true;
         }
      }));
   }

   public final void reset() {
      this.orientation = PrimaryDirectionalMotionAxis.Companion.getNone();
      this.cancelled = true;
   }

   public final int getOrientation() {
      return this.orientation;
   }

   public final boolean handleTouch(PointerEventSource source, boolean isTouchTypeFinger) {
      MotionEvent e = TouchConverter.toMotionEvent(source);
      // Actions 0 to 3 are down, up, move and cancel. For finger input, reset runs on up and move
      // before the detector sees the event, so a fling detected on that up finds cancelled set and
      // reports nothing.
      switch (e.getAction()) {
         case 0:
            this.orientation = source.getAxis();
            this.cancelled = false;
            break;
         case 1:
         case 2:
            if (isTouchTypeFinger) {
               this.reset();
            }
         case 3:
            break;
      }

      return this.detector.onTouchEvent(e);
   }
}
