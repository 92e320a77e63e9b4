package unnamed

import android.graphics.RectF
import android.util.Size

/**
 * Properties of a UI node, represented as an immutable data class.
 */
data class UiNodeProperties(
    val type: NodeType,
    val id: String,
    val size: Size,
    val distance: RectF,
    val margin: RectF,
    val padding: RectF,
    val actions: Set<*>,
    val styles: Set<*>
)
