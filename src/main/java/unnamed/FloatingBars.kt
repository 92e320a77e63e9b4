/*
 * Draws a floating capsule bottom bar whose selection indicator is a draggable block, placed by a
 * SwipeDragController offset counted in tab units. Selection flows both ways: the outside
 * selectedIndex is mirrored into currentIndex, and a settled drag also writes currentIndex. Each
 * change to currentIndex then animates the indicator and reports onSelected. The bar measures its
 * own width to derive the tab width, and the indicator is drawn only once that width is positive.
 * Items added with floatingBottomBarItem share the row width equally.
 */
@file:JvmName("FloatingBars")

package unnamed

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.drop
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * A 50 percent corner radius makes the bar, each item and the indicator a full capsule whatever
 * their height.
 */
private val BarShape = RoundedCornerShape(50)

/**
 * 悬浮底栏 (iOS 风格): 胶囊形的栏, 选中项下有一块随选择滑动的指示块. 指示块由 [SwipeDragController] 驱动:
 * 可以左右拖动, 松手时选中最近的一项. [isBlurEnabled] 时栏和指示块是模糊 [backdrop] 的玻璃, 指示块按下时放大、
 * 随速度伸缩并带按压光; 否则是实色. 选中项从 [selectedIndex] 读, 拖动选中时调 [onSelected].
 */
@Composable
fun floatingBottomBar(
    modifier: Modifier = Modifier,
    selectedIndex: () -> Int,
    onSelected: (Int) -> Unit,
    backdrop: HazeState,
    tabsCount: Int,
    isBlurEnabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = MiuixTheme.colorScheme
    val density = LocalDensity.current
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    val scope = rememberCoroutineScope()
    // Measured bar width in pixels. It stays 0 until the first onSizeChanged, which keeps tabWidth
    // at 0 and the indicator hidden.
    val totalWidth = remember { mutableIntStateOf(0) }
    // The 8.dp removed is the 4.dp row padding on each side. For example, a 400px bar at density 2
    // with four tabs gives (400 − 16) / 4 = 96px per tab.
    val tabWidth = with(density) { ((totalWidth.intValue - 8.dp.toPx()) / tabsCount).coerceAtLeast(0f) }
    // Read through rememberUpdatedState so the remembered controller's callbacks see the latest
    // width rather than the width when the controller was created.
    val currentTabWidth by rememberUpdatedState(tabWidth)
    // Selected tab inside the bar; both the outside index and drag settling write here.
    val currentIndex = remember { mutableIntStateOf(selectedIndex()) }
    // Rebuilt when the scope, tab count or layout direction changes. On settle, the target offset
    // is rounded and clamped, so 1.6 becomes tab 2. A fling shifts the target by the pointer delta
    // divided by the tab width, mirrored for right-to-left layouts.
    val drag = remember(scope, tabsCount, isLtr) {
        SwipeDragController(
            scope, selectedIndex().toFloat(), 0f..(tabsCount - 1).toFloat(), 0.001f, 1f, 1.3928572f,
            canDrag = { currentTabWidth > 0f },
            onSwipe = {},
            onSettled = {
                val target = offsetTarget.roundToInt().coerceIn(0, tabsCount - 1)
                currentIndex.intValue = target
                animateTo(target.toFloat())
            },
            onFling = { _, delta ->
                if (currentTabWidth > 0f) setOffset(offsetTarget + delta.x / currentTabWidth * (if (isLtr) 1f else -1f))
            },
        )
    }
    // Copies the outside index into currentIndex whenever the state read by the selectedIndex
    // lambda changes.
    LaunchedEffect(selectedIndex) { snapshotFlow { selectedIndex() }.collect { currentIndex.intValue = it } }
    LaunchedEffect(drag) {
        // drop(1) skips the value present when collection starts, so showing the bar neither
        // animates nor calls onSelected. Every later change, from a drag or from outside, animates
        // the indicator and then calls onSelected.
        snapshotFlow { currentIndex.intValue }.drop(1).collect {
            drag.animateTo(it.toFloat())
            onSelected(it)
        }
    }
    // 按压光用 RuntimeShader, Android 13 起才有.
    val glow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The glow's vertical position is fixed at the indicator's middle; only its x follows the
        // pointer.
        remember(scope) { PressGlowEffect(scope) { size, offset -> Offset(offset.x, size.height / 2f) } }
    } else {
        null
    }
    val background = if (isBlurEnabled) {
        // Clipping comes before the haze effect so the blur is drawn inside the capsule shape.
        Modifier.clip(BarShape).hazeEffect(backdrop, HazeStyle(colors.surface, HazeTint(colors.surface.copy(alpha = 0.6f)), 24.dp, 0f))
    } else {
        Modifier.background(colors.surface, BarShape)
    }
    // IntrinsicSize.Min lets the bar wrap its items, and the resulting width feeds totalWidth.
    Box(
        modifier
            .width(IntrinsicSize.Min)
            .onSizeChanged { totalWidth.intValue = it.width }
            .dropShadow(BarShape, Shadow(10.dp, Color.Black, alpha = if (isSystemInDarkTheme()) 0.2f else 0.1f))
            .then(background),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The 64.dp row minus 4.dp padding top and bottom leaves 56.dp, the indicator's height.
        // Its 4.dp side padding matches the 8.dp subtracted in tabWidth, so the indicator lines up
        // with the items.
        Row(Modifier.height(64.dp).padding(4.dp), verticalAlignment = Alignment.CenterVertically, content = content)
        // 指示块画在各项之上 (半透明), 这样拖动从它开始.
        if (tabWidth > 0f) {
            Box(
                Modifier
                    .padding(horizontal = 4.dp)
                    .graphicsLayer {
                        // Tab units times tab width give pixels: offset 2 with 96px tabs moves
                        // 192px, negated for right-to-left.
                        translationX = drag.offsetValue * tabWidth * (if (isLtr) 1f else -1f)
                        if (isBlurEnabled) {
                            // 按下放大, 拖动时随速度横向拉长、纵向压扁.
                            val velocity = drag.scaleValue / 10f
                            // Both stretch terms are clamped to ±0.2, so startValue is divided by
                            // a factor between 0.8 and 1.2 and endValue is multiplied by one.
                            scaleX = drag.startValue / (1f - (0.75f * velocity).coerceIn(-0.2f, 0.2f))
                            scaleY = drag.endValue * (1f - (velocity * 0.25f).coerceIn(-0.2f, 0.2f))
                        }
                    }
                    .then(drag.pointerModifier)
                    .then(if (isBlurEnabled && glow != null) glow.pointerModifier.then(glow.drawModifier) else Modifier)
                    .width(with(density) { tabWidth.toDp() })
                    .height(56.dp)
                    .background(colors.onSurface.copy(alpha = if (isBlurEnabled) 0.1f else 0.15f), BarShape),
            )
        }
    }
}

/** 悬浮底栏上的一项: 平分栏宽, 点按调 [onClick], 内容竖排居中. */
@Composable
fun RowScope.floatingBottomBarItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Weight 1 on every item splits the row equally, which is what the tabWidth computation
    // assumes. The click shows no indication.
    Column(
        modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(BarShape)
            .clickable(remember { MutableInteractionSource() }, null, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
