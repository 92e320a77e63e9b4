// Stand-in for Miuix (top.yukonga.miuix.kmp.menu: OverlayIconDropdownMenu, MenuGroup,
// DropdownMenuItemData), which is not served. The popup is material3's DropdownMenu.
package top.yukonga.miuix.kmp.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** One menu entry; a [selected] entry is shown checked. */
class DropdownMenuItemData(
    val text: String,
    val selected: Boolean = false,
    val enabled: Boolean = true,
    val onClick: () -> Unit = {},
)

/** Entries shown together; groups are separated by a line. */
class MenuGroup(val items: List<DropdownMenuItemData>)

/**
 * An icon button ([content]) that opens a menu of [groups]. Picking an entry runs its onClick and,
 * when [closeOnSelect], closes the menu.
 */
@Composable
fun OverlayIconDropdownMenu(
    groups: List<MenuGroup>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    closeOnSelect: Boolean = true,
    content: @Composable () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    val colors = MiuixTheme.colorScheme
    Box(modifier) {
        IconButton(onClick = { expanded = true }, enabled = enabled) { content() }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, containerColor = colors.surfaceContainer) {
            groups.forEachIndexed { index, group ->
                if (index > 0) HorizontalDivider(color = colors.outline)
                group.items.forEach { item ->
                    val color = if (item.selected) colors.primary else colors.onSurface
                    DropdownMenuItem(
                        text = { Text(item.text, color = color, fontSize = 16.sp) },
                        onClick = {
                            item.onClick()
                            if (closeOnSelect) expanded = false
                        },
                        enabled = item.enabled,
                        trailingIcon = if (item.selected) {
                            { Icon(Icons.Default.Check, null, tint = color) }
                        } else null,
                    )
                }
            }
        }
    }
}

/** The one-group form of [OverlayIconDropdownMenu]. */
@Composable
fun OverlayIconDropdownMenu(
    menuGroup: MenuGroup,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    closeOnSelect: Boolean = true,
    content: @Composable () -> Unit,
) {
    OverlayIconDropdownMenu(listOf(menuGroup), modifier, enabled, closeOnSelect, content)
}
