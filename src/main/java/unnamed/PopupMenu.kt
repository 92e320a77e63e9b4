/*
 * Draws a grouped dropdown menu in which a parent entry works as an accordion for its children.
 * The only state is the text of the open parent, so at most one parent is expanded, and clicking
 * it again collapses it. Its children are drawn right under it, indented 16dp. PopupMenuRow draws
 * every row: it colors selected items in primary and picks the trailing icon. Closing the menu is
 * left to the items' onClick and to onDismissRequest.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 弹出菜单的一项. 有 [children] 时点它只展开或收起子项, 不调用 [onClick]. */
class PopupMenuItem(
    val text: String,
    val selected: Boolean = false,
    val onClick: () -> Unit = {},
    val children: List<PopupMenuItem> = emptyList(),
)

/** 一组菜单项; 组与组之间画分隔线. */
class PopupMenuGroup(val items: List<PopupMenuItem>)

/** 锚在所在位置的弹出菜单, [show] 为 true 时显示. 菜单项自己决定点后是否关闭菜单. */
@Composable
fun PopupMenu(show: Boolean, entries: List<PopupMenuGroup>, onDismissRequest: () -> Unit) {
    // The text of the parent entry whose children are shown.
    var expanded by remember { mutableStateOf<String?>(null) }
    // expanded is remembered outside the menu and is not cleared when show turns false. A parent
    // left open is still open the next time the menu appears.
    DropdownMenu(expanded = show, onDismissRequest = onDismissRequest, containerColor = MiuixTheme.colorScheme.surfaceContainer) {
        entries.forEachIndexed { index, group ->
            if (index > 0) HorizontalDivider(color = MiuixTheme.colorScheme.outline)
            group.items.forEach { item ->
                val open = expanded == item.text
                PopupMenuRow(item, open) {
                    // Parents never call their own onClick. Because expansion is matched by text,
                    // two parents with the same text open and close together.
                    if (item.children.isEmpty()) item.onClick() else expanded = if (open) null else item.text
                }
                // Child rows always get open = false and call child.onClick directly. A grandchild
                // list is therefore never shown, although the child still gets an ExpandMore icon.
                if (open) item.children.forEach { child -> PopupMenuRow(child, false, Modifier.padding(start = 16.dp), child.onClick) }
            }
        }
    }
}

@Composable
private fun PopupMenuRow(item: PopupMenuItem, open: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val color = if (item.selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface
    DropdownMenuItem(
        text = { Text(item.text, color = color, fontSize = 16.sp) },
        onClick = onClick,
        modifier = modifier,
        trailingIcon = when {
            // Children take priority, so a parent that is also selected shows the chevron, not the
            // check mark.
            item.children.isNotEmpty() -> {
                { Icon(if (open) Icons.Default.ExpandLess else Icons.Default.ExpandMore, null, tint = color) }
            }
            item.selected -> {
                { Icon(Icons.Default.Check, null, tint = color) }
            }
            else -> null
        },
    )
}
