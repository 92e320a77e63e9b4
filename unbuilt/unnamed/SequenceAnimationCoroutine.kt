/*
 * Animates values back to their resting targets; the stored press position picks one of two sets,
 * and each value runs in its own coroutine in the caller's scope while invoke waits for them all.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/** 根据按下位置是否存在，并行启动各动画并等待全部完成。 */
class SequenceAnimationCoroutine(
    private val pressed: MutableState<Offset2?>,
    private val full: Animatable2<Float, AnimationVector1D>,
    private val pressedScale: Animatable2<Float, AnimationVector1D>,
    private val resetScale: Animatable2<Float, AnimationVector1D>,
    private val scaleTarget: Animatable2<Float, AnimationVector1D>,
    private val scale: Float,
    private val easeScale: Animatable2<Float, AnimationVector1D>,
    private val curveScale: Animatable2<Float, AnimationVector1D>,
    private val defaultScale: Animatable2<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (PressFeedbackAnimator.getPressPosition(pressed) != null) {
            // Three values use the first spring and settle at 1; scaleTarget uses the second
            // spring and settles at the given scale instead.
            val slow45 = SpringSpecs.spring(0.99f, 0.45f)
            val spring20 = SpringSpecs.spring(0.95f, 0.2f)
            // joinAll suspends until all four jobs complete, so the caller resumes only after the
            // slowest animation ends.
            joinAll(
                scope.launch {
                    full.animateTo(1f, slow45)
                },
                scope.launch {
                    pressedScale.animateTo(1f, slow45)
                },
                scope.launch {
                    resetScale.animateTo(1f, slow45)
                },
                scope.launch {
                    scaleTarget.animateTo(scale, spring20)
                },
            )
        } else {
            // With no press position, each of the three values settles at 1 using its own spec
            // from PressSpecs.specs.
            joinAll(
                scope.launch {
                    easeScale.animateTo(1f, PressSpecs.specs.easeSpec())
                },
                scope.launch {
                    curveScale.animateTo(1f, PressSpecs.specs.curveSpec())
                },
                scope.launch {
                    defaultScale.animateTo(1f, PressSpecs.specs.defaultSpec())
                },
            )
        }
    }
}
