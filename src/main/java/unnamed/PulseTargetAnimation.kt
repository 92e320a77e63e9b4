package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Animates to 0.95 when the target is 1, otherwise to 1
 */
private suspend fun pulseTargetAnimation(
    progress: Animatable<Float, AnimationVector1D>,
    target: Float,
    firstSpec: androidx.compose.animation.core.AnimationSpec<Float>
) {
    // Exact float match: target 1 gives 0.95, any other target gives 1.
    progress.animateTo(if (target == 1f) 0.95f else 1f, firstSpec)
}
