/*
 * Converts drag events into offsets for the sink. Only delta events with direction -1 are handled,
 * and each is scaled by a width estimate.
 */
package unnamed

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

class DragEventCollector(
    private val offsetState: IntState,
    private val isDismiss: Boolean,
    private val sink: FloatSink,
    private val velocityState: MutableFloatState
) : FlowCollector<DragEvent2> {

    override suspend fun emit(event: DragEvent2) {
        if (event is DragEvent2.DragEventDelta && event.direction() == -1) {
            // Falls back to 500 when no width is known yet.
            val widthEstimate = if (offsetState.intValue > 0) offsetState.intValue.toFloat() else 500f
            // Example: fraction 0.4 with a width of 1000 gives 400, or 200 with the 500 fallback.
            val delta = event.progress().fraction() * widthEstimate
            // Outside dismiss mode the offset is damped to a tenth, so 400 becomes 40.
            val adjusted = if (isDismiss) delta else delta * 0.1f
            sink.offer(adjusted)
            if (isDismiss) {
                // Example: fraction 0.4 stores 0.6 in the velocity state.
                velocityState.floatValue = 1f - event.progress().fraction()
            }
        }
    }
}
