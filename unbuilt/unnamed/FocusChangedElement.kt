/*
 * Element that creates a focus-change node with its callback and, on update, moves the new
 * callback onto the existing node.
 */
package unnamed

internal class FocusChangedElement(
    val onFocusChanged: (FocusState) -> Unit
) : ModifierNodeElement<FocusChangedNode>() {
    override fun create() = FocusChangedNode(onFocusChanged)

    override fun update(node: FocusChangedNode) {
        node.onFocusChanged = onFocusChanged
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusChangedElement) return false
        // Compares by callback identity, so two distinct lambda instances are never equal.
        return onFocusChanged === other.onFocusChanged
    }

    override fun hashCode(): Int = onFocusChanged.hashCode()
}
