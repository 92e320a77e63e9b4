// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.SuperSwitch), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A row with a switch at its end; the whole row toggles it. */
@Composable
fun SuperSwitch(
    title: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    summary: String? = null,
    enabled: Boolean = true,
) {
    // The switch here is material3's Switch with a primary track, not Miuix's own Switch.
    BasicComponent(
        title = title,
        modifier = modifier.toggleable(checked, enabled = enabled && onCheckedChange != null, role = Role.Switch) { onCheckedChange?.invoke(it) },
        summary = summary,
        rightActions = {
            Switch(
                checked = checked,
                onCheckedChange = null,
                enabled = enabled,
                colors = SwitchDefaults.colors(checkedTrackColor = MiuixTheme.colorScheme.primary),
            )
        },
        enabled = enabled,
    )
}
