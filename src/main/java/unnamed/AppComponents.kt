/*
 * Shared Compose building blocks. A top bar, a bottom sheet and a dialog each draw a title row
 * before the caller's content; there are also button colour presets, a segmented tab selector and
 * a confirm dialog. The sheet and the dialog take a show flag and emit nothing when it is false,
 * so the caller owns visibility and closes them from onDismissRequest. The colour defaults read
 * MaterialTheme inside composable functions, so they follow the current theme.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** 单行顶栏: 导航图标、标题、右侧操作按钮, 背景为 containerColor。 */
@Composable
fun AppTopBar(
    title: String,
    containerColor: Color,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit
) {
    // The background is drawn before the status-bar inset padding, so the colour extends under the
    // status bar while the 56 dp row sits below it; the total height is the inset plus 56 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(containerColor)
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        navigationIcon()
        // weight(1f) gives the title all the width left after the icon and the actions, and
        // maxLines = 1 keeps a long title from growing the bar.
        Text(text = title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), fontSize = 18.sp, maxLines = 1)
        actions()
    }
}

/**
 * 底部弹出面板: 标题行 (左侧 navigationIcon, 右侧 actions) 下面是内容。show 为 false 时不显示;
 * sheetGesturesEnabled 为 false 时面板不随拖动收起。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(
    show: Boolean,
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    containerColor: Color,
    onDismissRequest: () -> Unit,
    sheetGesturesEnabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // Returning early drops the sheet from composition, so its remembered sheet state is created
    // anew each time show turns true.
    if (!show) return
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        sheetGesturesEnabled = sheetGesturesEnabled,
        containerColor = containerColor
    ) {
        // The title row is the first child of the sheet's column, so it stays above the caller's
        // content.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            Text(text = title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), fontSize = 18.sp, fontWeight = FontWeight.Medium)
            actions()
        }
        content()
    }
}

/** 对话框: 标题下面是内容; dismissOnClickOutside 决定点对话框外面是否关闭。 */
@Composable
fun AppDialog(
    show: Boolean,
    title: String,
    onDismissRequest: () -> Unit,
    dismissOnClickOutside: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    // As with the sheet, false composes nothing, so the window closes only when the caller flips
    // its own flag inside onDismissRequest.
    if (!show) return
    // Only outside taps follow dismissOnClickOutside; DialogProperties leaves back-press dismissal
    // at its default.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside)) {
        Surface(shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.surfaceContainerHigh) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(text = title, modifier = Modifier.padding(bottom = 12.dp), fontSize = 19.sp, fontWeight = FontWeight.Medium)
                content()
            }
        }
    }
}

/**
 * These must be called during composition because the Material defaults they wrap read the current
 * theme.
 */
object AppButtonDefaults {
    /** 次要按钮 (默认): 浅色底。 */
    @Composable
    fun secondaryColors(): ButtonColors = ButtonDefaults.filledTonalButtonColors()

    /** 主要按钮: 主题色底。 */
    @Composable
    fun primaryColors(): ButtonColors = ButtonDefaults.buttonColors()
}

/** 显示 text 的按钮。 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = AppButtonDefaults.secondaryColors()
) {
    Button(onClick = onClick, modifier = modifier, colors = colors) { Text(text) }
}

/** TabSelector 的底色和选中项的颜色。 */
class TabSelectorColors(val containerColor: Color, val selectedColor: Color)

/**
 * Both defaults come from the current colour scheme, so either colour can be overridden alone
 * while the other still follows the theme.
 */
object TabSelectorDefaults {
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        selectedColor: Color = MaterialTheme.colorScheme.surface
    ): TabSelectorColors = TabSelectorColors(containerColor, selectedColor)
}

/** 分段选择条: 每个 tab 等宽, 选中的一段以 selectedColor 标出; 点一段把它的下标交给 onSelect。 */
@Composable
fun TabSelector(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    colors: TabSelectorColors = TabSelectorDefaults.colors()
) {
    // The outer row clips and tints the whole strip, and its 4 dp padding leaves a margin around
    // the highlighted tab.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(colors.containerColor)
            .padding(4.dp)
    ) {
        // Each tab has weight 1f, so three tabs each take a third of the inner width. A
        // selectedIndex outside tabs.indices highlights no tab. A tap only reports the index, so
        // the caller must pass it back as selectedIndex for the highlight to move.
        tabs.forEachIndexed { index, tab ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (index == selectedIndex) colors.selectedColor else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label colour stays onSurface for every tab; only the background marks the
                // selection.
                Text(text = tab, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}

/** 确认对话框: 点 confirmText 调 onConfirm, 点 dismissText 或对话框外面调 onDismiss。 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // There is no show flag: the dialog appears whenever this is composed. onConfirm does not hide
    // it, so the caller must also stop composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } },
        title = { Text(title) },
        text = { Text(message) }
    )
}
