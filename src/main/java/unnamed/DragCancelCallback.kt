/*
 * Resets the drag state when a drag gesture is cancelled. It clears the selected index, zeroes the
 * accumulated offset and reports that dragging stopped, without saving anything.
 */
package unnamed

import androidx.compose.runtime.MutableState

class DragCancelCallback(
    private val onDraggingChanged: (Boolean) -> Unit,
    private val selectedIndex: MutableState<Int?>,
    private val dragAccumulator: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        onDragCancel()
    }
    fun onDragCancel() {
        selectedIndex.value = null
        dragAccumulator.value = 0.0f
        onDraggingChanged(false)
    }
}
