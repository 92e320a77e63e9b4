// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.SuperDropdown), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A row showing the selected item at its end; a click opens the list of [items] to pick from. */
@Composable
fun SuperDropdown(
    title: String,
    items: List<String>,
    selectedIndex: Int,
    onSelectedIndexChange: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    summary: String? = null,
    enabled: Boolean = true,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        BasicComponent(
            title = title,
            summary = summary,
            rightActions = {
                Text(text = items.getOrElse(selectedIndex) { "" }, color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 15.sp)
            },
            onClick = { expanded = true },
            enabled = enabled && onSelectedIndexChange != null,
        )
        // The list here is material3's DropdownMenu with plain text items; Miuix's SuperDropdown
        // uses its own popup and marks the selected row with a check.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = { Text(text = item, color = if (index == selectedIndex) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface) },
                    onClick = {
                        expanded = false
                        onSelectedIndexChange?.invoke(index)
                    },
                )
            }
        }
    }
}
