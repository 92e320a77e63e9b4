/*
 * Adapts a MeasurePolicyDelegate to the MeasurePolicy interface. Each measure and intrinsic call
 * ignores its measurables argument. It builds the child list with collectChildSizes on the
 * receiving scope. It then forwards that list, the scope, and the constraints or cross-axis size
 * to the matching delegate method.
 */
package unnamed

internal class MultiContentMeasurePolicy(val measurePolicy: MeasurePolicyDelegate) :
    MeasurePolicy {
    // Children are collected from the scope itself; the passed list is not used.
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        return this.measurePolicy.measureScope(
            this,
            collectChildSizes(this),
            constraints
        )
    }

    /**
     * Width intrinsics pass the given height unchanged to the delegate, and the height intrinsics
     * below pass the given width in the same way.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        return this.measurePolicy.minWidth(
            this,
            collectChildSizes(this), height
        )
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        return this.measurePolicy.minHeight(
            this,
            collectChildSizes(this), width
        )
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        return this.measurePolicy.maxWidth(
            this,
            collectChildSizes(this), height
        )
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        return this.measurePolicy.maxHeight(
            this,
            collectChildSizes(this), width
        )
    }

    /**
     * Equality rests only on the delegate, so two wrappers around equal delegates compare equal
     * and, through hashCode, share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiContentMeasurePolicy) return false

        if (this.measurePolicy != other.measurePolicy) return false

        return true
    }

    override fun hashCode(): Int {
        return this.measurePolicy.hashCode()
    }

    override fun toString(): String {
        return ("MultiContentMeasurePolicyImpl(measurePolicy=" + this.measurePolicy + ")")
    }
}
