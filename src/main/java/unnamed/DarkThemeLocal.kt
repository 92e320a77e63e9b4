package unnamed

import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.graphics.luminance
import top.yukonga.miuix.kmp.theme.LocalColors

/**
 * 当前界面是否为深色主题。主题未单独提供时, 由 Miuix 配色的 surface 亮度推出 (暗底即深色)。
 */
val LocalDarkTheme = compositionLocalWithComputedDefaultOf { LocalColors.currentValue.surface.luminance() < 0.5f }
