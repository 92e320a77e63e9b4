/*
 * Animates alpha to zero with MotionSpecs.tweenSpec, suspending the caller until the animation
 * ends.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Fades to 0
 */
private suspend fun fadeOutAltStep(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(0f, MotionSpecs.tweenSpec())
}
