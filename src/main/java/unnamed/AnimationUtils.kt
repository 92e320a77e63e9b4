/*
 * Drives a ScrollableState from code, either by animating a scroll offset or by opening an empty
 * scroll at a chosen priority.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.animation.core.animate

object AnimationUtils {
    @JvmStatic
    suspend fun runFloatAnimation(
        state: ScrollableState,
        target: Float,
        spec: AnimationSpec<Float>
    ): Float {
        var lastValue = 0f
        state.scroll {
            // Each frame scrolls only the change since the previous frame and adds what scrollBy
            // consumed, so the returned total counts only the distance actually moved.
            animate(0f, target, animationSpec = spec) { value, _ ->
                lastValue += scrollBy(value - lastValue)
            }
        }
        return lastValue
    }

    @JvmStatic
    suspend fun runWithPriority(
        state: ScrollableState,
        priority: MutatePriority = MutatePriority.Default
    ) {
        // An empty block at this priority still claims the scroll, interrupting a running scroll
        // of equal or lower priority.
        state.scroll(priority) {}
    }
}
