/*
 * Measures the child with the unchanged constraints, takes its N0/H0 size as its own and places it
 * at the origin with the mutable zIndex.
 */
package unnamed

class ZIndexModifier(
    var zIndex: Float
) : j87.c(), g06 {
    override fun wz6.e(
        measurable: qz6,
        constraints: Long
    ): vz6 {
        val placeable = measurable.S(constraints)
        return A0(placeable.N0(), placeable.H0()) {
            // Place at the origin with this node's z-index
            placeable.y(0, 0, zIndex)
        }
    }

    override fun toString() = "ZIndexModifier(zIndex=$zIndex)"
}
