// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.SuperArrow), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A clickable row that leads somewhere: title, optional summary and an arrow. */
@Composable
fun SuperArrow(
    title: String,
    modifier: Modifier = Modifier,
    summary: String? = null,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
) {
    BasicComponent(
        title = title,
        modifier = modifier,
        summary = summary,
        rightActions = {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = MiuixTheme.colorScheme.onSurfaceVariantSummary)
        },
        onClick = onClick,
        enabled = enabled,
    )
}
