package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

/**
 * Animate to target value, then reset pressFeedback when the target is 0
 */
private suspend fun animateThenResetAction(
    alpha: Animatable<Float, AnimationVector1D>,
    target: Float,
    spec: androidx.compose.animation.core.AnimationSpec<Float>,
    pressFeedback: MutableState<PressFeedback?>
) {
    alpha.animateTo(target, spec)
    // Runs only after animateTo returns, so a cancelled fade leaves pressFeedback set.
    if (target == 0f) PressFeedbackAnimations.updateState(pressFeedback, null)
}
