/*
 * Exposes Compose, Miuix and Haze calls as static methods of the ComposeJava class, so Java
 * composables can build modifiers, shapes, colors, padding, text and bars. Each dimension arrives
 * as a Float and becomes Dp through .dp (or sp for font sizes) at the call. Modifier helpers chain
 * onto the Modifier passed in, so a Java caller feeds each result into the next helper. Functions
 * marked @Composable read the theme or window insets and only work inside a composition.
 */
@file:JvmName("ComposeJava")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.captionBar
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import top.yukonga.miuix.kmp.basic.FloatingActionButton
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.basic.TopAppBar
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.theme.MiuixTheme

// Java 可调用的 Compose 调用: 参数或返回值是 Dp / Color / TextUnit 的函数在 JVM 上名字被改写,
// 反编译的 Java composable 经这里调用. Dp 以 float (dp), Color 以 long 传递.

/** [Updater] 是 value class, 其成员 Java 调不到: 节点 (ComposeUiNode) 的 set / init 经这里. */
fun updater(composer: Composer): Composer = composer

/**
 * Updater.set stores value in the composition and runs block on the node only when the node is
 * being inserted or value differs from the remembered one, so unchanged properties are not
 * reapplied on recomposition.
 */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/**
 * Runs block only while the node is first inserted and later recompositions skip it; put one-time
 * node setup here and changing properties in set.
 */
fun <T> init(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).init(block)

/**
 * Shares the JVM name padding with the two-value overload below; Java picks between them by
 * argument count, four side values here versus horizontal and vertical there.
 */
@JvmName("padding")
fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

@JvmName("padding")
fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
    modifier.padding(horizontal.dp, vertical.dp)

/** Float.NaN 表示不限制 (Dp.Unspecified). */
@JvmName("sizeIn")
fun sizeIn(modifier: Modifier, minWidth: Float, minHeight: Float): Modifier =
    modifier.sizeIn(minWidth.dp, minHeight.dp)

@JvmName("size")
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** 无点击指示的 clickable. */
fun clickable(modifier: Modifier, interactionSource: MutableInteractionSource, onClick: () -> Unit): Modifier =
    modifier.clickable(interactionSource, null, onClick = onClick)

@JvmName("background")
fun background(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

/** 把登记到 [state] 的内容按 [blurRadius] (dp) 模糊后画进 [shape], 底色 [background], 叠一层 [tint]. */
@JvmName("blur")
fun blur(modifier: Modifier, state: HazeState, shape: Shape, blurRadius: Float, tint: Color, background: Color): Modifier =
    modifier.clip(shape).hazeEffect(state, HazeStyle(background, HazeTint(tint), blurRadius.dp, 0f))

@JvmName("paddingValues")
fun paddingValues(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(horizontal.dp, vertical.dp)

/**
 * Uses one radius for all four corners; for example, roundedShape(16f) rounds each corner by 16
 * dp.
 */
@JvmName("roundedShape")
fun roundedShape(radius: Float): Shape = RoundedCornerShape(radius.dp)

@JvmName("shadow")
fun shadow(radius: Float, color: Color, alpha: Float): Shadow = Shadow(radius = radius.dp, color = color, alpha = alpha)

/**
 * Keeps the red, green and blue of color and replaces only its alpha; for example, copy(black(),
 * 0.5f) yields half-transparent black.
 */
@JvmName("copy")
fun copy(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

/**
 * Color.Unspecified is Compose's sentinel value for a color that has not been set.
 */
@JvmName("unspecified")
fun unspecified(): Color = Color.Unspecified

/** 装箱的 [Color] (以 Any 交出, 如 CompositionLocal 的默认值). */
@JvmName("boxed")
fun boxed(color: Color): Any = color

/**
 * Returns an arrangement usable in both Row and Column that puts a fixed gap of space dp between
 * neighbouring children.
 */
@JvmName("spacedBy")
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/**
 * Kotlin 的 @Composable (T) -> Unit 交给 Java composable (如 ToolListScaffoldKt.toolListItems): 编译后它就是
 * Function3<T, Composer, Int, Unit>. 不用 `as` 转换: 函数类型的 as 按元数检查, 而 compose 的 lambda 对象报的元数是 2.
 */
fun <T> itemContent(content: @Composable (T) -> Unit): Function3<T, Composer, Int, Unit> = erased(content)

/**
 * The cast targets an erased type parameter, so nothing is checked here at runtime; a Compose
 * lambda passes through without the arity check an `as` to a function type performs.
 */
@Suppress("UNCHECKED_CAST")
private fun <R> erased(value: Any): R = value as R

/**
 * These are fixed colors that ignore the theme, unlike surface() and the other color-scheme
 * readers below.
 */
@JvmName("transparent")
fun transparent(): Color = Color.Transparent

@JvmName("black")
fun black(): Color = Color.Black

@JvmName("white")
fun white(): Color = Color.White

@Composable
@ReadOnlyComposable
@JvmName("surface")
fun surface(): Color = MiuixTheme.colorScheme.surface

@Composable
@ReadOnlyComposable
@JvmName("primary")
fun primary(): Color = MiuixTheme.colorScheme.primary

@Composable
@ReadOnlyComposable
@JvmName("onSurface")
fun onSurface(): Color = MiuixTheme.colorScheme.onSurface

/** 导航栏底部 inset, 单位 dp. */
@Composable
@JvmName("navigationBarsBottom")
fun navigationBarsBottom(): Float = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding().value

@Composable
@JvmName("icon")
fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Color) {
    Icon(imageVector, contentDescription, modifier, tint)
}

/** 单行文字; lineHeight 为 0 时不设行高. */
@Composable
@JvmName("text")
fun text(text: String, modifier: Modifier, color: Color, fontSize: Float, lineHeight: Float, centered: Boolean) {
    // Material3 Text, limited to one line with the default clipping overflow. A lineHeight of 0 or
    // below keeps the style's own line height, while for example 20f becomes 20.sp. centered false
    // forces Start alignment.
    Text(
        text, modifier, color, fontSize = fontSize.sp,
        lineHeight = if (lineHeight > 0f) lineHeight.sp else androidx.compose.ui.unit.TextUnit.Unspecified,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start, maxLines = 1,
    )
}

@JvmName("width")
fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

@JvmName("height")
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

@JvmName("size")
fun size(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

/**
 * Shifts where the content is drawn by x and y dp without changing the space it takes in layout;
 * the shift follows layout direction, so a positive x moves left in right-to-left layouts.
 */
@JvmName("offset")
fun offset(modifier: Modifier, x: Float, y: Float): Modifier = modifier.offset(x.dp, y.dp)

/**
 * This four-sided overload shares the JVM name paddingValues with the horizontal/vertical version
 * above; Java selects it by passing four floats.
 */
@JvmName("paddingValues")
fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** [PaddingValues] 的上 / 下边距 (dp): 其成员在 JVM 上名字被改写. */
fun topPadding(padding: PaddingValues): Float = padding.calculateTopPadding().value

fun bottomPadding(padding: PaddingValues): Float = padding.calculateBottomPadding().value

/** 标题栏 (caption bar) 底部 inset, 单位 dp. */
@Composable
@JvmName("captionBarBottom")
fun captionBarBottom(): Float = WindowInsets.captionBar.asPaddingValues().calculateBottomPadding().value

/** 系统栏与刘海在左右两侧的 inset (页面 Scaffold 的 contentWindowInsets). */
@Composable
fun horizontalSafeInsets(): WindowInsets =
    WindowInsets.systemBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)

@Composable
@ReadOnlyComposable
@JvmName("onPrimary")
fun onPrimary(): Color = MiuixTheme.colorScheme.onPrimary

@Composable
@ReadOnlyComposable
@JvmName("onSurfaceVariantSummary")
fun onSurfaceVariantSummary(): Color = MiuixTheme.colorScheme.onSurfaceVariantSummary

/** Miuix 文字, 超出 [maxLines] 时以省略号结尾; fontWeight 为 null 时用默认字重. */
@Composable
@JvmName("styledText")
fun styledText(text: String, modifier: Modifier, color: Color, fontSize: Float, fontWeight: FontWeight?, centered: Boolean, maxLines: Int) {
    // With centered false this passes null for textAlign, which leaves alignment to the Miuix Text
    // default instead of forcing Start as text() does.
    top.yukonga.miuix.kmp.basic.Text(
        text, modifier, color, fontSize.sp, fontWeight,
        if (centered) TextAlign.Center else null, TextOverflow.Ellipsis, maxLines,
    )
}

@Composable
@JvmName("topAppBar")
fun topAppBar(title: String, color: Color, navigationIcon: @Composable () -> Unit, scrollBehavior: ScrollBehavior?) {
    TopAppBar(title = title, color = color, navigationIcon = navigationIcon, scrollBehavior = scrollBehavior)
}

/** shadowElevation 单位 dp. */
@Composable
@JvmName("floatingActionButton")
fun floatingActionButton(onClick: () -> Unit, modifier: Modifier, containerColor: Color, shadowElevation: Float, content: @Composable () -> Unit) {
    FloatingActionButton(onClick, modifier, containerColor, shadowElevation.dp, content)
}
