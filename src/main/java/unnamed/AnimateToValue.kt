package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Animates to the given target value using the provided spec.
 */
private suspend fun animateToValue(
    progress: Animatable<Float, AnimationVector1D>,
    target: Float,
    spec: androidx.compose.animation.core.AnimationSpec<Float>
) {
    // The caller's spec alone decides timing; suspends until the value lands.
    progress.animateTo(target, spec)
}
