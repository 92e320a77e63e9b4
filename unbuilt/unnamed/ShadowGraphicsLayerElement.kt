/*
 * Describes a shadow graphics layer as a modifier element whose five fields, compared as
 * data-class equality, decide whether Compose must update its node. create gives a new node a
 * layer block built from these fields, and update swaps in a fresh block and invalidates the
 * layer.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

internal data class ShadowGraphicsLayerElement(
    val elevation: Dp,
    val shape: Shape,
    val clip: Boolean,
    val ambientColor: Color,
    val spotColor: Color,
) : ModifierNodeElement<ShadowGraphicsLayerNode>() {

    override fun create() = ShadowGraphicsLayerNode(createDrawBlock())

    override fun update(node: ShadowGraphicsLayerNode) {
        node.layerBlock = createDrawBlock()
        node.invalidateLayer()
    }

    /**
     * elevation.toPx() runs inside the layer scope, so it uses that scope's current density.
     */
    private fun createDrawBlock(): GraphicsLayerScope.() -> Unit = {
        shadowElevation = elevation.toPx()
        shape = this@ShadowGraphicsLayerElement.shape
        clip = this@ShadowGraphicsLayerElement.clip
        ambientShadowColor = this@ShadowGraphicsLayerElement.ambientColor
        spotShadowColor = this@ShadowGraphicsLayerElement.spotColor
    }
}
