/*
 * Handles one press. It marks the float state as pressed and starts the press animation on both
 * animatables, then suspends until the press ends. After that it clears the state and plays the
 * release animation on the same pair.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class AwaitReleaseAction(
    private val floatState: MutableFloatState,
    private val scope: CoroutineScope,
    private val first: Animatable<Float, AnimationVector1D>,
    private val second: Animatable<Float, AnimationVector1D>
) {

    suspend operator fun PressGestureScope.invoke(offset: Offset) {
        // 1 stands for pressed and 0 for released, and these two writes surround the wait below.
        floatState.floatValue = 1f
        animatePress(scope, first, second)
        // A release or a cancelled press restores the state.
        tryAwaitRelease()
        floatState.floatValue = 0f
        animateRelease(scope, first, second)
    }
}
