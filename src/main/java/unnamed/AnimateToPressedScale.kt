/*
 * Suspends the caller while scale eases to the pressed size under the spec the caller passes in.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

/**
 * Scales to 0.95
 */
private suspend fun animateToPressedScale(
    scale: Animatable<Float, AnimationVector1D>,
    spec: AnimationSpec<Float>
) {
    // Starting this cancels any animation already running on scale.
    scale.animateTo(0.95f, spec)
}
