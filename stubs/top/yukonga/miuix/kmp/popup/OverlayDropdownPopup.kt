// Stand-in for Miuix (top.yukonga.miuix.kmp.popup.OverlayDropdownPopup), which is not served.
// The popup is material3's DropdownMenu, anchored to the caller's layout.
package top.yukonga.miuix.kmp.popup

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData
import top.yukonga.miuix.kmp.menu.MenuGroup
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** The menu of [items] (groups separated by a line) while [show]; picking an entry runs its onClick, a tap outside calls [onDismissRequest]. */
@Composable
fun OverlayDropdownPopup(items: List<MenuGroup>, show: Boolean, onDismissRequest: () -> Unit) {
    val colors = MiuixTheme.colorScheme
    DropdownMenu(expanded = show, onDismissRequest = onDismissRequest, containerColor = colors.surfaceContainer) {
        items.forEachIndexed { index, group ->
            if (index > 0) HorizontalDivider(color = colors.outline)
            group.items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.text, color = if (item.selected) colors.primary else colors.onSurface, fontSize = 16.sp) },
                    onClick = item.onClick,
                    enabled = item.enabled,
                )
            }
        }
    }
}
