// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: NavigationBar, NavigationBarItem,
// NavigationDisplayMode), which is not served. NavigationBar carries @JvmName so that decompiled
// Java composables can call it (its Color parameter would otherwise mangle the JVM name).
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** What a navigation item shows. */
enum class NavigationDisplayMode { IconAndText, IconOnly }

private val LocalDisplayMode = staticCompositionLocalOf { NavigationDisplayMode.IconAndText }

/** Bottom navigation bar: a row of [NavigationBarItem]s on [color], with a hairline on top. */
@Composable
@JvmName("NavigationBar")
fun NavigationBar(
    modifier: Modifier = Modifier,
    color: Color = MiuixTheme.colorScheme.surface,
    showDivider: Boolean = true,
    defaultWindowInsetsPadding: Boolean = true,
    mode: NavigationDisplayMode = NavigationDisplayMode.IconAndText,
    content: @Composable RowScope.() -> Unit,
) {
    val divider = MiuixTheme.colorScheme.outline
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color)
            .drawBehind { if (showDivider) drawLine(divider, Offset.Zero, Offset(size.width, 0f), 1f) }
            .then(if (defaultWindowInsetsPadding) Modifier.navigationBarsPadding() else Modifier)
            .height(if (mode == NavigationDisplayMode.IconAndText) 64.dp else 52.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalDisplayMode provides mode) { content() }
    }
}

/** One bar item: the icon, and the label when the bar shows text; dimmed unless [selected]. */
@Composable
fun RowScope.NavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val onSurface = MiuixTheme.colorScheme.onSurface
    val tint = if (selected) onSurface else onSurface.copy(alpha = 0.4f)
    Column(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick).padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(icon, label, Modifier.size(26.dp), tint)
        if (LocalDisplayMode.current == NavigationDisplayMode.IconAndText) {
            Text(label, color = tint, fontSize = 12.sp, maxLines = 1)
        }
    }
}
