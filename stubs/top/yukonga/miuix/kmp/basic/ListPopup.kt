// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: ListPopup, PopupPositionProvider.Align), which is not served.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import top.yukonga.miuix.kmp.theme.MiuixTheme

interface PopupPositionProvider {
    /** Which edge of the anchor the popup lines up with. */
    enum class Align { TopStart, TopEnd, BottomStart, BottomEnd }
}

/**
 * A popup list next to its anchor (the composable it is placed in): below the anchor when it fits,
 * else above; Start/End aligns it to the anchor's left/right edge. Dismissed by a tap outside or back.
 */
@Composable
fun ListPopup(
    show: Boolean,
    alignment: PopupPositionProvider.Align = PopupPositionProvider.Align.BottomStart,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    if (!show) return
    val alignEnd = alignment == PopupPositionProvider.Align.TopEnd || alignment == PopupPositionProvider.Align.BottomEnd
    val preferAbove = alignment == PopupPositionProvider.Align.TopStart || alignment == PopupPositionProvider.Align.TopEnd
    val provider = remember(alignEnd, preferAbove) {
        object : androidx.compose.ui.window.PopupPositionProvider {
            override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
                val x = (if (alignEnd) anchorBounds.right - popupContentSize.width else anchorBounds.left)
                    .coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
                val below = anchorBounds.bottom
                val above = anchorBounds.top - popupContentSize.height
                val fitsBelow = below + popupContentSize.height <= windowSize.height
                val y = if ((preferAbove && above >= 0) || !fitsBelow) above.coerceAtLeast(0) else below
                return IntOffset(x, y)
            }
        }
    }
    Popup(popupPositionProvider = provider, onDismissRequest = onDismissRequest, properties = PopupProperties(focusable = true)) {
        Column(
            Modifier.width(IntrinsicSize.Max).widthIn(min = 160.dp).shadow(8.dp, RoundedCornerShape(16.dp)).clip(RoundedCornerShape(16.dp))
                .background(MiuixTheme.colorScheme.surface).padding(vertical = 6.dp),
        ) { content() }
    }
}
