/*
 * Animates scale to 1 with MotionSpecs.fastSpec, suspending the caller until the animation
 * completes.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Scales to 1
 */
private suspend fun scaleInThirdStep(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(1f, MotionSpecs.fastSpec())
}
