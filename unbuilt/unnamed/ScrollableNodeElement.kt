/*
 * Modifier element that describes a ScrollableNode by its scroll state, orientation, enabled and
 * reverse-direction flags, and optional overscroll, fling, interaction and bring-into-view
 * settings. create builds a new node from these values, and update pushes the same values into an
 * existing node through setParams. equals and hashCode cover all eight properties, nullable ones
 * included, so two elements count as equal only when every value matches.
 */
package unnamed

internal class ScrollableNodeElement(
    val state: ScrollableState,
    val orientation: Orientation,
    val overscrollEffect: NestedFlingBehavior?,
    val enabled: Boolean,
    val reverseDirection: Boolean,
    val flingBehavior: ScrollAnimatable?,
    val interactionSource: MutableInteractionSource?,
    val bringIntoViewSpec: BringIntoViewSpec?
) :
    ModifierElement<ScrollableNode>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollableNodeElement) return false

        if (state != other.state) return false
        if (orientation != other.orientation) return false
        if (overscrollEffect != other.overscrollEffect) return false
        if (enabled != other.enabled) return false
        if (reverseDirection != other.reverseDirection) return false
        if (flingBehavior != other.flingBehavior) return false
        if (interactionSource != other.interactionSource) return false
        if (bringIntoViewSpec != other.bringIntoViewSpec) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + orientation.hashCode()
        // A null optional value adds 0 to the hash, which agrees with equals, where two nulls
        // compare equal.
        result = 31 * result + (overscrollEffect?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        result = 31 * result + reverseDirection.hashCode()
        result = 31 * result + (flingBehavior?.hashCode() ?: 0)
        result = 31 * result + (interactionSource?.hashCode() ?: 0)
        result = 31 * result + (bringIntoViewSpec?.hashCode() ?: 0)
        return result
    }

    override fun create(): ScrollableNode {
        // Receives the same eight values as update, in a different argument order; named arguments
        // keep each value bound to the right parameter.
        return ScrollableNode(
            state = state,
            overscrollEffect = overscrollEffect,
            flingBehavior = flingBehavior,
            orientation = orientation,
            enabled = enabled,
            reverseDirection = reverseDirection,
            interactionSource = interactionSource,
            bringIntoViewSpec = bringIntoViewSpec
        )
    }

    /**
     * Reuses the given node by passing all eight values through setParams, where create would
     * build a new node.
     */
    override fun update(node: ScrollableNode) {
        node.setParams(
            state = state,
            orientation = orientation,
            overscrollEffect = overscrollEffect,
            enabled = enabled,
            reverseDirection = reverseDirection,
            flingBehavior = flingBehavior,
            interactionSource = interactionSource,
            bringIntoViewSpec = bringIntoViewSpec
        )
    }
}
