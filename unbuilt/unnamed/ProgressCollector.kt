/*
 * Snaps animated values straight to a progress value taken from drag events, with no animation in
 * between; the stored press position decides which group of values moves.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** 按拖动进度直接设置各动画值。 */
class ProgressCollector(
    private val animA: Animatable2<Float, AnimationVector1D>,
    private val animB: Animatable2<Float, AnimationVector1D>,
    private val animC: Animatable2<Float, AnimationVector1D>,
    private val animD: Animatable2<Float, AnimationVector1D>,
    private val scale: Float,
    private val animE: Animatable2<Float, AnimationVector1D>,
    private val animF: Animatable2<Float, AnimationVector1D>,
    private val animG: Animatable2<Float, AnimationVector1D>,
    private val pressed: MutableState<Offset2?>,
) : FlowCollector<DragEvent2> {
    override suspend fun emit(value: DragEvent2) {
        // Only delta events with id -1 are handled; all other events are ignored.
        if (value is DragEvent2.DragEventDelta && value.id() == -1) {
            // Progress is inverted: a fraction of 0.25 gives f = 0.75, so the values shrink as the
            // fraction grows.
            val f = 1f - value.delta().fraction()
            if (PressFeedbackAnimator.getPressPosition(pressed) != null) {
                animA.snapTo(f)
                // Runs from 1 at f = 1 down to about 0.95 at f = 0; at f = 0.5 it is 0.975.
                animB.snapTo(1f + f * -0.050000012f)
                animC.snapTo(f)
                animD.snapTo(scale * f)
            } else {
                animE.snapTo(f)
                animF.snapTo(f)
                animG.snapTo(f)
            }
        }
    }
}
