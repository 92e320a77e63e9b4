/*
 * Animates alpha to zero with MotionSpecs.overshootSpec, suspending the caller until it ends or is
 * cancelled.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Fading out
 */
private suspend fun fadeOutStep(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(0f, MotionSpecs.overshootSpec())
}
