package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 设置里的「模糊」开关; 主界面按 SettingsStore.isBlurEnabled() 提供, 未提供时为关. */
val LocalBlurEnabled = staticCompositionLocalOf { false }

/**
 * 模糊开启时返回一个 HazeState (页面内容用 hazeSource 登记到它), 关闭时返回 null.
 */
@Composable
fun rememberBlurState(enabled: Boolean): HazeState? = if (enabled) remember { HazeState() } else null

/**
 * 顶栏容器: 有 [hazeState] 时, 把登记到它的内容模糊后画在栏下.
 * 模糊随 [progress] (栏的折叠比例, 0..1) 渐显; [alwaysBlur] 为 true 时一直全显.
 */
@Composable
fun BlurredBar(hazeState: HazeState?, alwaysBlur: Boolean = false, progress: () -> Float, content: @Composable () -> Unit) {
    val background = MiuixTheme.colorScheme.surface
    val modifier = if (hazeState == null) Modifier else Modifier.hazeEffect(
        hazeState,
        HazeStyle(backgroundColor = background, tint = HazeTint(background.copy(alpha = 0.7f)), blurRadius = 25.dp, noiseFactor = 0f),
    ) {
        // Read at draw time, so the blur follows the scroll without recomposing the bar.
        alpha = if (alwaysBlur) 1f else progress().coerceIn(0f, 1f)
    }
    Box(modifier) { content() }
}
