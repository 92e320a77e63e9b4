// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.SuperDialog), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A dialog with a title, an optional summary and the caller's content, shown while [show] is true. */
@Composable
fun SuperDialog(
    show: Boolean,
    title: String? = null,
    summary: String? = null,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!show) return
    Dialog(onDismissRequest = { onDismissRequest?.invoke() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(MiuixTheme.colorScheme.surfaceContainer)
                .padding(24.dp),
        ) {
            if (title != null) Text(text = title, color = MiuixTheme.colorScheme.onSurface, fontSize = 19.sp, fontWeight = FontWeight.Medium)
            if (summary != null) {
                Text(text = summary, modifier = Modifier.padding(top = 12.dp, bottom = 12.dp), color = MiuixTheme.colorScheme.onSurfaceSecondary, fontSize = 16.sp)
            }
            content()
        }
    }
}

/** Miuix draws the dialog in the root scaffold's layer when [renderInRootScaffold]; here it is always a window dialog. */
@Composable
fun SuperDialog(
    show: Boolean,
    title: String? = null,
    summary: String? = null,
    onDismissRequest: (() -> Unit)? = null,
    renderInRootScaffold: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    SuperDialog(show, title, summary, onDismissRequest, content)
}
