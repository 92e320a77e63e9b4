// Stand-in for Miuix (top.yukonga.miuix.kmp.basic.HorizontalDivider), which is not served.
package top.yukonga.miuix.kmp.basic

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A thin horizontal line across the available width. */
@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 0.75.dp,
    color: Color = MiuixTheme.colorScheme.outline,
) {
    androidx.compose.material3.HorizontalDivider(modifier, thickness, color)
}
