/*
 * Subclasses implement only onSwipe; the direction comes from the raw screen displacement between
 * the fling's down event and its final event.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/** 把一次 fling 换成上下左右中位移较大的那个方向，交给 [onSwipe]。 */
abstract class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

    abstract fun onSwipe(event: SwipeEvent)

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // With no start event there is no displacement, so the fling is left unconsumed by
        // returning false.
        val start = e1 ?: return false
        val dx = e2.rawX - start.rawX
        val dy = e2.rawY - start.rawY
        // Ties go vertical: dx = 10 and dy = -10 give equal magnitudes, so dy < 0 picks UP, and a
        // zero displacement also comes out as UP.
        onSwipe(
            if (abs(dx) > abs(dy)) (if (dx > 0) SwipeEvent.RIGHT else SwipeEvent.LEFT)
            else (if (dy > 0) SwipeEvent.DOWN else SwipeEvent.UP)
        )
        return true
    }
}
