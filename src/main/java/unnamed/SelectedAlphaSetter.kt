/*
 * Sets only the layer's vertical translation: alphaState's value when selected and 0 otherwise.
 * The layer's alpha is never touched.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * graphicsLayer：选中时按拖拽累积偏移量在纵向平移
 */
class SelectedAlphaSetter(
    private val selected: Boolean,
    private val alphaState: MutableState<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        updateAlpha(scope)
    }
    fun updateAlpha(scope: GraphicsLayerScope) {
        scope.translationY = if (selected) alphaState.value else 0.0f
    }
}
