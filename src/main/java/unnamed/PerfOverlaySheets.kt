package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.extra.SuperBottomSheet

/**
 * 性能悬浮窗的两个设置面板 (PerfOverlayConfigBottomSheetKt / PerfOverlayMetricsSheet, Java) 用到的、
 * 带 Dp / Color 参数而在 Java 里调不到的 Compose 调用。
 */
object PerfOverlaySheets {
    /** [visible] 时从底部弹出的面板，标题 [title]，点外面或返回时调 [onDismiss]。 */
    @Composable
    fun sheet(visible: Boolean, title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
        SuperBottomSheet(show = visible, title = title, onDismissRequest = onDismiss, content = content)
    }

    /** 面板里列表的边距：上 12dp，下为导航栏高度加 12dp。 */
    @Composable
    fun listPadding(): PaddingValues =
        PaddingValues(top = 12.dp, bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp)
}
