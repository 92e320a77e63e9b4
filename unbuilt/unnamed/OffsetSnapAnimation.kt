/*
 * Settles the offset animatable by choosing between dismissal and a spring back to zero. With
 * fling dismissal enabled, dismissal is chosen when the initial velocity exceeds the limit, or
 * when the offset is past the threshold and the velocity is above the negative limit. In that case
 * onDismiss runs at once if the offset already reaches the dismiss distance; otherwise
 * animateDismiss covers the rest. If dismissal is not chosen, a spring returns the offset to 0 and
 * reports every frame to onOffset. On every path, dismissedState ends as false.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

class OffsetSnapAnimation(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    private val flingDismiss: Boolean,
    private val initialVelocity: Float,
    private val onDismiss: (() -> Unit)?,
    private val offsetState: IntState,
    private val velocityState: MutableFloatState,
    private val dismissedState: MutableState<Boolean>,
    private val pluginState: PluginStateHolder,
    private val onOffset: (Float) -> Unit
) {

    private fun notifyOffset(animatable: Animatable<Float, AnimationVector1D>) {
        onOffset(animatable.value)
    }

    private fun invokeIfPresent(action: (() -> Unit)?) {
        action?.invoke()
    }

    suspend operator fun CoroutineScope.invoke() {
        try {
            val currentOffset = offset.value
            // Example at density 2: 300 px.
            val dismissThresholdPx = with(density) { 150.dp.toPx() }
            // Compared with initialVelocity in both directions; at density 2 the limit is 1600.
            val maxVelocityPx = with(density) { 800f.dp.toPx() }
            // Used below as the offset at which dismissal happens at once, and as the distance
            // handed to animateDismiss.
            val flingVelocityPx = with(density) { dismissDistance(pluginState).toPx() }

            // Example at density 2: offset 400 with velocity -100 dismisses, because 400 > 300 and
            // -100 > -1600. Offset 400 with velocity -2000 springs back.
            val snapToDismiss = this@OffsetSnapAnimation.flingDismiss
                    && (this@OffsetSnapAnimation.initialVelocity > maxVelocityPx
                    || (currentOffset > dismissThresholdPx
                    && this@OffsetSnapAnimation.initialVelocity > -maxVelocityPx))

            if (snapToDismiss) {
                if (currentOffset >= flingVelocityPx) {
                    invokeIfPresent(this@OffsetSnapAnimation.onDismiss)
                } else {
                    val direction = offsetState.intValue
                    animateDismiss(
                        this@OffsetSnapAnimation.offset,
                        direction,
                        flingVelocityPx,
                        this@OffsetSnapAnimation.velocityState,
                        this@OffsetSnapAnimation.initialVelocity
                    ) {
                        invokeIfPresent(this@OffsetSnapAnimation.onDismiss)
                        Unit
                    }
                }
            } else {
                // Without fling dismissal, a positive velocity is dropped so the spring starts
                // from rest.
                val targetVelocity = if (!this@OffsetSnapAnimation.flingDismiss && this@OffsetSnapAnimation.initialVelocity > 0f) {
                    0f
                } else {
                    this@OffsetSnapAnimation.initialVelocity
                }
                val spec = spring<Float>(
                    dampingRatio = 0.85f,
                    stiffness = 0.4f
                )
                offset.animateTo(
                    targetValue = 0f,
                    animationSpec = spec,
                    initialVelocity = targetVelocity,
                    block = { this@OffsetSnapAnimation.notifyOffset(this) }
                )
                // Reached only if the spring finishes, because a cancellation jumps straight to
                // the catch.
                velocityState.floatValue = 1f
            }
        } catch (e: CancellationException) {
            // A cancelled animation ends quietly; the state is still reset below.
        } finally {
            dismissedState.value = false
        }
    }
}
