package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Two instances holding the same pair of colors are equal, and hashCode combines the same two
 * fields so it stays consistent with equals.
 */
class ComponentColors internal constructor(
    val color: Color,
    val disabledColor: Color
) {
    /**
     * Represents the color used for this component in different [enabled] states.
     *
     * @param enabled whether the component that this is used for is enabled
     */
    internal fun pickColor(enabled: Boolean): Color = if (enabled) color else disabledColor

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentColors) return false

        if (color != other.color) return false
        if (disabledColor != other.disabledColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + disabledColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "BasicComponentColors(" +
                "color=$color, " +
                "disabledColor=$disabledColor" +
                ")"
    }
}
