/*
 * Finishes a drag gesture by clearing the selection, zeroing the accumulated offset and reporting
 * that dragging stopped. It then passes the original templates and the reordered entries, with the
 * context and key, to saveMergedTemplates.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState

class DragEndCallback(
    private val onDraggingChanged: (Boolean) -> Unit,
    private val selectedIndex: MutableState<Int?>,
    private val dragAccumulator: MutableState<Float>,
    private val templates: List<TemplateItem>,
    private val entries: MutableList<TemplateItem>,
    private val context: Context,
    private val saveKey: String
) : () -> Unit {
    override fun invoke() {
        onDragEnd()
    }
    fun onDragEnd() {
        selectedIndex.value = null
        dragAccumulator.value = 0.0f
        onDraggingChanged(false)
        saveMergedTemplates(templates, entries, context, saveKey)
    }
}
