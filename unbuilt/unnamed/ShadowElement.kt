/*
 * Carries a shape and a shadow function into a modifier node. createNode builds a ShadowNode from
 * both values, and update copies them onto an existing node and then invalidates it. Equality
 * compares both fields.
 */
package unnamed

internal class ShadowElement(val shape: LayoutParams, val shadow: Function0<*>) : ModifierElement() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShadowElement) {
            return false
        }
        if (shape != other.shape) {
            return false
        }
        if (shadow != other.shadow) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = shape.hashCode()
        return 31 * result + shadow.hashCode()
    }

    override fun update(node: Modifier2.Node2) {
        // The cast assumes the node came from createNode.
        updateNode(node as ShadowNode)
    }

    override fun createNode(): ShadowNode {
        return ShadowNode(shape, shadow)
    }

    fun updateNode(node: ShadowNode) {
        node.shape = shape
        node.shadow = shadow
        NodeInvalidator.invalidate(node)
    }
}
