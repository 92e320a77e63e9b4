package unnamed;

import android.view.MotionEvent;

public final class RawCoordinateChecker {
   public static final RawCoordinateChecker INSTANCE = new RawCoordinateChecker();

   // True when both raw coordinates of the pointer are finite (exponent bits not all set)
   public final boolean isFiniteRawPointer(MotionEvent event, int pointerIndex) {
      float rawY;
      // The mask drops the sign bit, so negative coordinates pass. rawY is read only after rawX
      // passed.
      if ((Float.floatToRawIntBits(event.getRawX(pointerIndex)) & Integer.MAX_VALUE) < 2139095040) {
         rawY = event.getRawY(pointerIndex);
         if ((Float.floatToRawIntBits(rawY) & Integer.MAX_VALUE) < 2139095040) {
            return true;
         }
      }

      return false;
   }
}
