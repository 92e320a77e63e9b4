// Stand-in for Miuix (top.yukonga.miuix.kmp.basic.Switch), which is not served.
package top.yukonga.miuix.kmp.basic

import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** An on/off switch in the theme's primary colour; it shows [checked] and reports taps to [onCheckedChange]. */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    androidx.compose.material3.Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(checkedTrackColor = MiuixTheme.colorScheme.primary),
    )
}
