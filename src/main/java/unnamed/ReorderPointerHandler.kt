/*
 * Wires four drag callbacks for one item into detectDragGestures, in the order start, end, cancel,
 * drag. They share selectedIndex and dragAccumulator: start sets the index, each move may swap
 * entries and update both, and end or cancel reset both. Only end hands the result to
 * saveMergedTemplates.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ReorderPointerHandler(
    private val entries: MutableList<TemplateItem>,
    private val onDraggingChanged: (Boolean) -> Unit,
    private val item: TemplateItem,
    private val selectedIndex: MutableState<Int?>,
    private val dragAccumulator: MutableState<Float>,
    private val templates: List<TemplateItem>,
    private val context: Context,
    private val saveKey: String,
    private val itemHeight: MutableState<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The arguments are positional, so their order must match the start, end, cancel, drag
        // parameters of detectDragGestures.
        detectDragGestures(
            DragIndexSync(entries, onDraggingChanged, item, selectedIndex),
            DragEndCallback(
                onDraggingChanged,
                selectedIndex,
                dragAccumulator,
                templates,
                entries,
                context,
                saveKey
            ),
            DragCancelCallback(onDraggingChanged, selectedIndex, dragAccumulator),
            DragMoveHandler(entries, dragAccumulator, itemHeight, selectedIndex)
        )
    }
}
