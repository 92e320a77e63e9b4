/*
 * Renders one list entry as an inline extra-key button that is disabled without an editor; a click
 * navigates to the main destination and applies the item's action to the editor.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemContent (
    private val items: List<ListItem2>,
    private val editor: EditTextView?,
    private val navigator: Navigator
) {
    @Composable
    fun LazyItemScope.drawItem (index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]

        ExtraKeyButtonInline(
            content = ItemComposable(item),
            enabled = editor != null,
            onClick = {
                navigator.navigate(AppDispatchers.Companion.main())

                if (editor != null) {
                    item.action().invoke(editor)
                }
            }
        )
    }
}
