/*
 * A modifier element that ties a FocusRequesterNode to a FocusRequester by keeping the node in
 * that requester's focusRequesterNodes collection.
 */
package unnamed

internal class FocusRequesterElement(val focusRequester: FocusRequester) : ModifierElement<FocusRequesterNode>() {
    override fun create() = FocusRequesterNode(focusRequester)

    override fun update(node: FocusRequesterNode) {
        // The node leaves the old requester's collection before switching, so it is never
        // registered with two requesters.
        node.focusRequester.focusRequesterNodes.remove(node)
        node.focusRequester = focusRequester
        node.focusRequester.focusRequesterNodes.add(node)
    }

    /**
     * Hash and equality depend only on focusRequester, so elements holding the same requester
     * count as equal.
     */
    override fun hashCode(): Int {
        return focusRequester.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusRequesterElement) return false

        if (focusRequester != other.focusRequester) return false

        return true
    }

    override fun toString(): String {
        return "FocusRequesterElement(focusRequester=$focusRequester)"
    }
}
