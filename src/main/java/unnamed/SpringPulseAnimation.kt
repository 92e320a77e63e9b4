/*
 * Springs scale to target multiplied by pressOverscrollMultiplier, using damping ratio 0.95 and a
 * stiffness that depends on target.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * Springs to the target scaled by pressOverscrollMultiplier
 */
private suspend fun springPulseAnimation(
    target: Float,
    scale: Animatable<Float, AnimationVector1D>,
    pressOverscrollMultiplier: Float
) {
    // Stiffness is 0.2 only when target is exactly 1, else 0.3; for example, target 1 with
    // multiplier 1.05 settles at 1.05.
    scale.animateTo(
        targetValue = target * pressOverscrollMultiplier,
        animationSpec = spring(
            0.95f,
            if (target == 1f) 0.2f else 0.3f
        )
    )
}
