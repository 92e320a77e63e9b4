// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.SuperBottomSheet), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** A sheet at the bottom of the window while [show] is true: a header row (left action, title, right action) over the caller's content. */
@Composable
fun SuperBottomSheet(
    show: Boolean,
    modifier: Modifier = Modifier,
    title: String? = null,
    leftAction: @Composable () -> Unit = {},
    rightAction: @Composable () -> Unit = {},
    backgroundColor: Color = MiuixTheme.colorScheme.surface,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    if (!show) return
    // This stub shows a platform window Dialog pinned to the bottom with no drag handle, while
    // Miuix draws the sheet in the root scaffold's overlay and lets it be dragged down to dismiss.
    Dialog(onDismissRequest = { onDismissRequest?.invoke() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(backgroundColor)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    leftAction()
                    Text(
                        text = title ?: "",
                        modifier = Modifier.weight(1f),
                        color = MiuixTheme.colorScheme.onSurface,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                    rightAction()
                }
                content()
            }
        }
    }
}
