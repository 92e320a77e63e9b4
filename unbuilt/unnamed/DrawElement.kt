package unnamed

/**
 * Modifier element that creates a [DrawNode] running [onDraw] and hands it the
 * current lambda on update.
 *
 * @param onDraw Lambda that will be invoked when drawing into the layout
 */
private class DrawElement(val onDraw: ContentDrawScope.() -> Unit) :
    ModifierNodeElement<DrawNode>() {

    override fun create() = DrawNode(onDraw)

    override fun update(node: DrawNode) {
        // The existing node is kept; only its draw lambda is replaced.
        node.onDraw = onDraw
    }

    override fun hashCode(): Int = onDraw.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DrawElement) return false
        // Compared by identity, matching hashCode, so a new lambda instance makes a different
        // element.
        return onDraw === other.onDraw
    }
}
