/*
 * Holds a list popup's layout inputs: window bounds, margin, two transform origins packed into
 * Long values, and the chosen position. Equality, hashing and text output pass both origins
 * through TransformOriginUtils instead of treating them as plain numbers.
 */
package unnamed

internal class ListPopupLayoutInfo(
    val windowBounds: WindowRect,
    val popupMargin: WindowRect,
    val effectiveTransformOrigin: Long,
    val localTransformOrigin: Long,
    val popupLayoutPosition: PopupPosition
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListPopupLayoutInfo) return false

        if (windowBounds != other.windowBounds) return false
        if (popupMargin != other.popupMargin) return false
        // Origins are compared with isSameOrigin rather than ==, so TransformOriginUtils decides
        // when two packed origins count as equal.
        if (!TransformOriginUtils.isSameOrigin(effectiveTransformOrigin,
                other.effectiveTransformOrigin
            )
        ) return false
        if (!TransformOriginUtils.isSameOrigin(
                localTransformOrigin,
                other.localTransformOrigin
            )
        ) return false
        if (popupLayoutPosition != other.popupLayoutPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = windowBounds.hashCode()
        result = 31 * result + popupMargin.hashCode()
        // hashOrigin has to agree with isSameOrigin in equals, or two equal instances could hash
        // differently.
        result = 31 * result + TransformOriginUtils.hashOrigin(effectiveTransformOrigin)
        result = 31 * result + TransformOriginUtils.hashOrigin(localTransformOrigin)
        result = 31 * result + popupLayoutPosition.hashCode()
        return result
    }

    override fun toString(): String {
        // Origins are rendered through originToString rather than printed as raw Long values.
        val effectiveOrigin = TransformOriginUtils.originToString(effectiveTransformOrigin)
        val localOrigin = TransformOriginUtils.originToString(localTransformOrigin)
        return "ListPopupLayoutInfo(windowBounds=$windowBounds, " +
                "popupMargin=$popupMargin, " +
                "effectiveTransformOrigin=$effectiveOrigin, " +
                "localTransformOrigin=$localOrigin, " +
                "popupLayoutPosition=$popupLayoutPosition)"
    }
}
