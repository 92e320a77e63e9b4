/*
 * Two sealed style variants: text with optional color, size and bold/italic flags, or an optional
 * background type and color.
 */
package unnamed

sealed interface Style {
    data class TextStyle(
        val text: String,
        val textColor: Int?,
        val textSize: Float?,
        val isBold: Boolean,
        val isItalic: Boolean,
    ) : Style

    data class ColorStyle(
        val backgroundType: String?,
        val backgroundColor: Int?,
    ) : Style
}
