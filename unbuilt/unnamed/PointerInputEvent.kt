/*
 * Wraps a MotionEvent with its pointer changes, action and size, and refuses construction with no
 * changes.
 */
package unnamed

import android.view.MotionEvent

class PointerInputEvent(
    override val changes: List<PointerInputChange>,
    val action: Int,
    override val size: Int,
    val event: MotionEvent
) : PointerEventSource {
    init {
        require(changes.isNotEmpty()) { "changes cannot be empty" }
    }
}
