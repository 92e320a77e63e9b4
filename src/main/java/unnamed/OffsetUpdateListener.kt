/*
 * Stores the measured item height plus an 8dp gap, in pixels, in itemHeight.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * onSizeChanged 回调：将 itemHeight 更新为该 item 的实际高度加上 8dp 间距。
 */
class OffsetUpdateListener(
    private val density: Density,
    private val itemHeight: MutableState<Float>
) : (IntSize) -> Unit {
    override fun invoke(offset: IntSize) {
        updateOffset(offset)
    }
    fun updateOffset(offset: IntSize) {
        val contentHeightPx = offset.height
        // 内容高度 + 8dp 间距
        val extraPaddingPx = with(density) { 8.0f.dp.roundToPx() }
        itemHeight.value = (contentHeightPx + extraPaddingPx).toFloat()
    }
}
