/*
 * A layout modifier node that fixes its child's height to a size picked by the selector from
 * tokens resolved for the current key. The resolved tokens are recomputed on layout updates and on
 * parameter changes, and each recomputation invalidates the node so measure runs again.
 */
package unnamed

class SizedLayoutNode(
    var value: ColorTokens,
    var selector: Resolver2,
) : LayoutModifierBase(), MeasureModifier {

    /**
     * Holds default tokens until updateLayout or updateParams resolves them from the value.
     */
    var resolved: ColorTokens = ConstraintFactory.defaultTokens()

    override fun transformTokens(tokens: ColorTokens): ColorTokens = tokens

    override fun updateLayout() {
        // Tokens are resolved again here because the current key may differ from the one used at
        // the last resolution.
        resolved = ConstraintFactory.resolveTokens(value, currentKey())
        super.updateLayout()
        LayoutInvalidator.invalidate(this)
    }

    fun updateParams(newValue: ColorTokens, newSelector: Resolver2) {
        // Skips all work when the value is equal and the selector is the very same instance, so a
        // new but equal selector still triggers invalidation.
        if (value == newValue && newSelector === selector) return
        value = newValue
        selector = newSelector
        resolved = ConstraintFactory.resolveTokens(value, currentKey())
        LayoutInvalidator.invalidate(this)
    }

    /** Measures the child with its height fixed to the size picked by [selector]. */
    override fun measure(
        scope: LayoutMeasureScope,
        measurable: OffsetReader,
        constraints: LayoutConstraints,
    ): LayoutMeasureResult {
        val size = selector.resolve(resolved, scope)
        // A size of 0 gives an empty layout, and the child is neither measured nor placed.
        if (size == 0) return scope.layout(0, 0, placementBlock = ::placeEmpty)
        // Setting the minimum and maximum height to the same value forces the height, while width
        // constraints pass through unchanged.
        val placeable = measurable.openAtOffset(constraints.copy(minHeight = size, maxHeight = size))
        return scope.layout(placeable.width, size) { placeChild(placeable, this) }
    }

    private fun placeEmpty(scope: MeasuredNode.PlacementScope) {}
    private fun placeChild(placeable: MeasuredNode, scope: MeasuredNode.PlacementScope) {
        with(scope) { placeable.place(0, 0) }
    }
}
