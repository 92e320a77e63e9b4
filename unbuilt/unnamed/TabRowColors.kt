/*
 * Holds a tab row's four colors and picks the background or content color by selection state.
 */
package unnamed

internal data class TabRowColors(
    val backgroundColor: PackedColor,
    val contentColor: PackedColor,
    val selectedBackgroundColor: PackedColor,
    val selectedContentColor: PackedColor,
) {

    fun pickBackgroundColor(selected: Boolean): PackedColor =
        if (selected) selectedBackgroundColor else backgroundColor

    fun pickContentColor(selected: Boolean): PackedColor =
        if (selected) selectedContentColor else contentColor
}
