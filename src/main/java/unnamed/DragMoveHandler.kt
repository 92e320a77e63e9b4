/*
 * Turns vertical drag deltas into swaps in entries, keeping the leftover offset in dragAccumulator
 * from one call to the next.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.roundToInt

/**
 * 拖拽移动处理：累积纵向偏移量，当超过一个 item 高度时执行列表元素交换并更新 selectedIndex。
 * 消费拖拽事件防止事件穿透。
 */
class DragMoveHandler(
    private val entries: MutableList<TemplateItem>,
    private val dragAccumulator: MutableState<Float>,
    private val itemHeight: MutableState<Float>,
    private val selectedIndex: MutableState<Int?>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(delta: PointerInputChange, offset: Offset) {
        onDragDelta(delta, offset)
    }
    fun onDragDelta(delta: PointerInputChange, offset: Offset) {
        delta.consume()
        dragAccumulator.value += offset.y
        // Example: with itemHeight 100 and an accumulator of 60, round(0.6) gives 1 step; from
        // index 2 the item swaps with index 3 and the accumulator drops to -40.
        val steps = (dragAccumulator.value / itemHeight.value).roundToInt()
        // Nothing further happens until a drag start has set an index.
        val currentPos = selectedIndex.value ?: return
        val currentItemHeight = itemHeight.value
        if (steps != 0 && currentItemHeight > 0f) {
            // Clamping keeps the target inside the list. At either end the target equals the
            // current index, so no swap happens and the accumulator keeps growing.
            val newPos = (currentPos + steps).coerceIn(0, entries.lastIndex)
            if (newPos != selectedIndex.value) {
                java.util.Collections.swap(entries, currentPos, newPos)
                dragAccumulator.value -= steps * currentItemHeight
                selectedIndex.value = newPos
            }
        }
    }
}
