/*
 * Draws a list item's label as an inline text icon in a composable.
 */
package unnamed

import androidx.compose.runtime.Composable

class SymbolBarContent (private val item: ListItem) {
    @Composable
    fun Content () {
        XedTextIconInline(item.label)
    }
}
