/*
 * Tracks one float offset that jumps opposite to each large enough drag and then springs back to
 * zero. drag() replaces the shared state and starts a spring coroutine in the caller's scope after
 * cancelling the previous one, and reset() cancels it and snaps to zero.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.spring
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BounceOverscroll {
    private var offset: AnimationState<Float, AnimationVector1D> = AnimationState(Float.VectorConverter, 0f, 0f)

    private var animJob: Job? = null

    fun drag(dragAmount: Float, density: Density, scope: CoroutineScope) {
        val minOffset = with(density) { overscrollDragThreshold.toPx() }
        // Only drags larger than the threshold in pixels count. With an 8px threshold, a 5px drag
        // or any negative drag is ignored.
        if (dragAmount <= minOffset) return

        // Replace the state without registering snapshot reads.
        Snapshot.withoutReadObservation {
            val currentVal = offset.value
            animJob?.cancel()

            // copy keeps a running animation's velocity. At -10, a drag of 20 continues from -30,
            // while an idle state restarts at -20.
            offset = if (offset.isRunning) {
                offset.copy(value = currentVal - dragAmount)
            } else {
                AnimationState(Float.VectorConverter, -dragAmount)
            }

            // sequentialAnimation lets the new spring continue from the copied state instead of
            // restarting its clock.
            animJob = scope.launch {
                offset.animateTo(
                    targetValue = 0f,
                    animationSpec = spring(
                        stiffness = 400f,
                        visibilityThreshold = 0.5f
                    ),
                    sequentialAnimation = true
                )
            }
        }
    }

    fun reset() {
        animJob?.cancel()
        offset = AnimationState(Float.VectorConverter, 0f)
    }

    val isActive get() = offset.value != 0f
    val value get() = offset.value
}
