/*
 * Starts a dismiss animation whose distance comes from the source's current position, turned into
 * dp by positionToDp and then into pixels with the held density. The animatable and velocity state
 * are passed through to animateDismiss, along with a block that runs the stored action.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope

class AnimateDistance(
    private val density: Density,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val offsetState: IntState,
    private val velocityState: MutableFloatState,
    private val source: SeekableSource,
    private val action: () -> Unit
) {

    private fun invokeAction(action: () -> Unit) {
        action()
    }

    suspend operator fun CoroutineScope.invoke() {
        val distancePx = with(density) { positionToDp(source.getPosition()).toPx() }
        // Read once per invoke, so the direction passed to the animation is fixed for this call
        // even if the state changes later.
        val direction = offsetState.intValue
        animateDismiss(
            this@AnimateDistance.animatable,
            direction,
            distancePx,
            this@AnimateDistance.velocityState
        ) {
            this@AnimateDistance.invokeAction(this@AnimateDistance.action)
            Unit
        }
    }
}
