@file:JvmName("PreferenceFlags")

package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

// 底栏的外观设置, 主页面按 SettingsUiState 提供, BottomBarMiuix 读取.

/** 悬浮底栏 (enableFloatingBottomBar). */
val FloatingLocal = staticCompositionLocalOf { false }

/** 悬浮底栏的模糊 / 玻璃效果 (enableFloatingBottomBarBlur). */
val FloatingBlurLocal = staticCompositionLocalOf { false }

/** 底栏显示文字 (bottomBarMode 为 BottomBarMode.IconAndText). */
val ShowLabelsLocal = staticCompositionLocalOf { true }

/** 悬浮底栏的样式 (bottomBarStyle). */
val BarStyleLocal = staticCompositionLocalOf { BottomBarStyle.Ios }
