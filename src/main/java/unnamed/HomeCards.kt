/*
 * Home screen pieces drawn with the Miuix theme. isDarkMode compares the theme background's
 * luminance with 0.5. The intro card stacks a title over a smaller summary. The entry list gives
 * each row a click that sends a route to the navigator read from LocalNavigator.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 当前主题是否为深色: 按主题背景色的亮度判断, 所以跟随设置里的主题模式. */
@Composable
fun isDarkMode(): Boolean = MiuixTheme.colorScheme.background.luminance() < 0.5f

/** 首页说明卡片: 这个应用做什么. */
@Composable
fun HomeCardContent() {
    Text(
        text = stringResource(R.string.home_intro_title),
        color = MiuixTheme.colorScheme.onSurface,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )
    // A 4 dp gap keeps the medium-weight title apart from the smaller summary line under it.
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(R.string.home_intro_summary),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        fontSize = 13.sp,
    )
}

/** 首页入口列表卡片: 每行打开一个子页面. */
@Composable
fun HomeListCardContent() {
    // The navigator is read once per composition, and each click lambda captures it. Navigation
    // happens only when a row is tapped.
    val navigator = LocalNavigator.current
    SuperArrow(title = stringResource(R.string.home_entry_extensions), onClick = { navigator.navigate(Route.FeatureExtensions) })
    SuperArrow(title = stringResource(R.string.home_entry_about), onClick = { navigator.navigate(Route.About) })
}
