/*
 * Renders one row of a lazy list as a surface with 12.dp rounded corners. The row compares
 * getSymbolMenuIndex(selectedIndex) with its own index to decide whether it is the selected row.
 * That choice turns off the placement animation and raises its z-order. Remembered helpers attach
 * a position callback, an offset block and a pointer-input handler. These helpers share
 * pendingIndex, selectedIndex and editSheetOpen with the caller. SymbolRowContent draws the row
 * body.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import android.content.Context

class LazyItemContent2(
    private val items: List<ListItem>,
    private val density: Density,
    private val keys: List<Any?>,
    private val onSelect: (Int) -> Unit,
    private val context: Context,
    private val selectedIndex: MutableState<Int?>,
    private val pendingIndex: MutableState<Int?>,
    private val editSheetOpen: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val nameState: MutableState<String?>,
    private val dropdownOpen: MutableState<Boolean>
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // items[index] throws if the lazy list shows more rows than items holds, so the two counts
        // must stay in step.
        val item = items[index]
        val selected = getSymbolMenuIndex(selectedIndex) == index
        val background = MaterialTheme.colorScheme.surface
        val shape = RoundedCornerShape(12.dp)
        // Rebuilt only when density changes; the pendingIndex state object is captured at
        // creation.
        val positionCallback = remember(density) {
            ItemPositionCallback(density, pendingIndex)
        }
        // The selected item is not animated and stays above the other items.
        val positioned = pv7.a(
            Modifier.fillMaxWidth().then(
                if (!selected) {
                    with(scope) {
                        Modifier.animateItem(fadeInSpec = null, placementSpec = tween(160), fadeOutSpec = null)
                    }
                } else {
                    Modifier
                }
            ),
            positionCallback
        ).zIndex(if (selected) 1f else 0f)
        // Keyed on selected, so the offset block is recreated whenever this row gains or loses
        // selection.
        val offsetBlock = remember(selected) {
            DragOffsetBlock(selected, editSheetOpen)
        }
        val dragHandler = remember(keys, item, onSelect, context) {
            ItemDragHandler(keys, onSelect, item, selectedIndex, editSheetOpen, context, pendingIndex)
        }
        // pointerInput restarts its gesture block when item.label changes, while the handler
        // object itself is rebuilt when keys, item, onSelect or context change.
        Surface(
            modifier = xj4.c(positioned, offsetBlock).pointerInput(item.label, dragHandler),
            shape = shape,
            color = background,
            tonalElevation = 0.dp
        ) {
            SymbolRowContent(item, index, menuOpen, nameState, dropdownOpen).render()
        }
    }
}
