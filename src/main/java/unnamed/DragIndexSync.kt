/*
 * Starts a drag by looking up the dragged item in entries by id rather than by a fixed position,
 * since earlier swaps may have moved it.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 拖拽开始：根据 item.id 查找实际索引，更新 selectedIndex 并通知拖动状态。
 */
class DragIndexSync(
    private val entries: MutableList<TemplateItem>,
    private val onDraggingChanged: (Boolean) -> Unit,
    private val item: TemplateItem,
    private val selectedIndex: MutableState<Int?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onDragIndex(offset)
    }
    fun onDragIndex(offset: Offset) {
        // Gives -1 when no entry has the item's id, and the first match when several entries share
        // an id.
        val newIndex = entries.indexOfFirst { it.id == item.id }
        selectedIndex.value = newIndex
        onDraggingChanged(true)
    }
}
