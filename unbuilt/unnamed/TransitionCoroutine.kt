/*
 * Keeps animated values in step with a drag source: a snapshot flow reads the source's latest
 * event and passes each one to a ProgressCollector built from this class's values.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/** 监听最新事件，并把进度同步到各动画值。 */
class TransitionCoroutine(
    private val source: FlowSource,
    private val animA: Animatable2<Float, AnimationVector1D>,
    private val animB: Animatable2<Float, AnimationVector1D>,
    private val animC: Animatable2<Float, AnimationVector1D>,
    private val animD: Animatable2<Float, AnimationVector1D>,
    private val scale: Float,
    private val animE: Animatable2<Float, AnimationVector1D>,
    private val animF: Animatable2<Float, AnimationVector1D>,
    private val animG: Animatable2<Float, AnimationVector1D>,
    private val pressed: MutableState<Offset2?>,
) {
    private fun stateOf(source: FlowSource): DragEvent2 = source.latestEvent()

    suspend operator fun invoke() {
        // snapshotFlow emits only when the read value differs from the last one; collect keeps
        // suspending while the calling coroutine stays active.
        snapshotFlow { stateOf(source) }.collect(
            ProgressCollector(animA, animB, animC, animD, scale, animE, animF, animG, pressed),
        )
    }
}
