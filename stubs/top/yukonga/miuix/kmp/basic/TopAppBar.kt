// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: TopAppBar, SmallTopAppBar, MiuixScrollBehavior, ScrollBehavior, TopAppBarState), which is not served.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** How far the large title of a [TopAppBar] has collapsed: [heightOffset] runs from 0 down to [heightOffsetLimit]. */
class TopAppBarState {
    var heightOffsetLimit by mutableFloatStateOf(0f)
    var heightOffset by mutableFloatStateOf(0f)

    val collapsedFraction: Float
        get() = if (heightOffsetLimit != 0f) heightOffset / heightOffsetLimit else 0f
}

/** Collapses the large title while the content scrolls up, and expands it again when the content is back at its top. */
class ScrollBehavior(val state: TopAppBarState) {
    /**
     * Only pre-scroll and post-scroll are handled and there is no fling handling, so the large
     * title can stop part-way collapsed after a scroll; Miuix's scroll behaviour also settles it
     * with snap and fling animations.
     */
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (available.y >= 0f) return Offset.Zero
            val before = state.heightOffset
            state.heightOffset = (before + available.y).coerceIn(state.heightOffsetLimit, 0f)
            return Offset(0f, state.heightOffset - before)
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (available.y <= 0f) return Offset.Zero
            val before = state.heightOffset
            state.heightOffset = (before + available.y).coerceIn(state.heightOffsetLimit, 0f)
            return Offset(0f, state.heightOffset - before)
        }
    }
}

@Composable
fun MiuixScrollBehavior(): ScrollBehavior = remember { ScrollBehavior(TopAppBarState()) }

/** A bar with a large title under the navigation row; the large title folds into the row as [scrollBehavior] collapses. */
@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    color: Color = MiuixTheme.colorScheme.surface,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    scrollBehavior: ScrollBehavior? = null,
) {
    val state = scrollBehavior?.state
    val fraction = state?.collapsedFraction ?: 0f
    Column(
        modifier = modifier
            .background(color)
            .windowInsetsPadding(WindowInsets.statusBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)),
    ) {
        Row(modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(text = title, modifier = Modifier.graphicsLayer { alpha = fraction }, fontSize = 18.sp, fontWeight = FontWeight.Medium, maxLines = 1)
            }
            actions()
        }
        Text(
            text = title,
            modifier = Modifier
                .clipToBounds()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    state?.heightOffsetLimit = -placeable.height.toFloat()
                    val height = (placeable.height + (state?.heightOffset ?: 0f)).toInt().coerceAtLeast(0)
                    layout(placeable.width, height) { placeable.place(0, height - placeable.height) }
                }
                .graphicsLayer { alpha = 1f - fraction }
                .padding(start = 24.dp, end = 24.dp, bottom = 12.dp),
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** A single-row bar: navigation icon and title. */
@Composable
fun SmallTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    color: Color = MiuixTheme.colorScheme.surface,
    titleColor: Color = MiuixTheme.colorScheme.onSurface,
    navigationIcon: @Composable () -> Unit = {},
    defaultWindowInsetsPadding: Boolean = true,
) {
    Row(
        modifier = modifier
            .background(color)
            .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top))
            .then(
                if (defaultWindowInsetsPadding) {
                    Modifier.windowInsetsPadding(WindowInsets.displayCutout.union(WindowInsets.navigationBars).only(WindowInsetsSides.Horizontal))
                } else Modifier,
            )
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigationIcon()
        Text(text = title, modifier = Modifier.padding(horizontal = 8.dp), color = titleColor, fontSize = 18.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}
