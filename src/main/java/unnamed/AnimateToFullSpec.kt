package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

/**
 * Animate to the full scale using the provided spec
 */
private suspend fun animateToFullSpec(
    scale: Animatable<Float, AnimationVector1D>,
    spec: AnimationSpec<Float>
) {
    // Ends at exactly 1 whatever the spec overshoots in between.
    scale.animateTo(1.0f, spec)
}
