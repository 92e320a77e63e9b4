/*
 * Builds a snapshot flow from the source's latest drag event and feeds each emitted event to a
 * DragEventCollector that shares this object's offset state, dismiss flag, sink and velocity
 * state. Because a snapshot flow never completes, the collect call suspends until the calling
 * coroutine is cancelled.
 */
package unnamed

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class CollectFlingState(
    private val source: FlowSource,
    private val offsetState: IntState,
    private val isDismiss: Boolean,
    private val sink: FloatSink,
    private val velocityState: MutableFloatState
) {

    private fun currentValue(source: FlowSource): DragEvent2 = source.latestEvent()

    suspend operator fun CoroutineScope.invoke() {
        // Re-reads the source whenever the snapshot state it read changes, and emits only when the
        // value differs from the previous one.
        val flow = snapshotFlow {
            currentValue(this@CollectFlingState.source)
        }
        val collector = DragEventCollector(
            offsetState = this@CollectFlingState.offsetState,
            isDismiss = this@CollectFlingState.isDismiss,
            sink = this@CollectFlingState.sink,
            velocityState = this@CollectFlingState.velocityState
        )
        flow.collect(collector)
    }
}
