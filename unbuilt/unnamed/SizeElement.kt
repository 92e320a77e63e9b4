/*
 * Modifier element carrying min and max width and height bounds plus an enforceIncoming flag for a
 * SizeNode. Compose compares elements with equals to decide what to do with the node: create
 * builds a node once, and update copies the values onto the existing node when an unequal element
 * replaces it.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

internal class SizeElement(
    val minWidth: Dp = Dp.Unspecified,
    val minHeight: Dp = Dp.Unspecified,
    val maxWidth: Dp = Dp.Unspecified,
    val maxHeight: Dp = Dp.Unspecified,
    val enforceIncoming: Boolean,
    val inspectorInfo: InspectorInfo.() -> Unit
) : ModifierNodeElement<SizeNode>() {
    /**
     * inspectorInfo is left out of equality and of hashCode, so a new inspector lambda alone never
     * triggers update.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SizeElement &&
            this.minWidth == other.minWidth &&
            this.minHeight == other.minHeight &&
            this.maxWidth == other.maxWidth &&
            this.maxHeight == other.maxHeight &&
            this.enforceIncoming == other.enforceIncoming
    }

    override fun hashCode(): Int {
        var result = minWidth.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + maxHeight.hashCode()
        result = 31 * result + enforceIncoming.hashCode()
        return result
    }

    override fun create(): SizeNode {
        return SizeNode(
            minWidth = minWidth,
            minHeight = minHeight,
            maxWidth = maxWidth,
            maxHeight = maxHeight,
            enforceIncoming = enforceIncoming
        )
    }

    /**
     * Overwrites all five fields, so a reused node keeps no bound from its previous element.
     */
    override fun update(node: SizeNode) {
        node.minWidth = minWidth
        node.minHeight = minHeight
        node.maxWidth = maxWidth
        node.maxHeight = maxHeight
        node.enforceIncoming = enforceIncoming
    }
}
