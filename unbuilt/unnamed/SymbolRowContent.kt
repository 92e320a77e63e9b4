/*
 * Draws one list row with a faint leading icon, the item label in monospace, and two trailing icon
 * controls. The label fills the remaining width. The first control gets an ItemSelectAction built
 * from index, item, menuOpen and nameState. The second gets an IndexResetAction built from index
 * and dropdownOpen. Both actions are remembered, so they survive recomposition and are rebuilt
 * only when their keys change.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SymbolRowContent(
    private val item: ListItem,
    private val index: Int,
    private val menuOpen: MutableState<Boolean>,
    private val nameState: MutableState<String?>,
    private val dropdownOpen: MutableState<Boolean>
) {
    @Composable
    fun render() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tinting at 0.4 alpha of onSurface keeps the icon dimmer than the full-color label.
            Icon(
                lf3.a(Icons.Default),
                contentDescription = stringResource(StringRes.symbolIconDescription),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
            )

            Spacer(
                modifier = Modifier.width(8.dp)
            )

            // weight(1f) gives the label all width left after the icon and spacer, which pushes
            // both controls to the end of the row.
            Text(
                text = item.label,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontFamily = FontFamily.Monospace
            )

            // Keyed on index and item only; menuOpen and nameState are the state objects captured
            // when the action was first created.
            val onSelect = remember(index, item) {
                ItemSelectAction(index, item, menuOpen, nameState)
            }
            nz4.c(onSelect) {
                SymbolRowIcons.selectIcon()
            }

            val onReset = remember(index) {
                IndexResetAction(index, dropdownOpen)
            }
            nz4.c(onReset) {
                SymbolRowIcons.resetIcon()
            }
        }
    }
}
