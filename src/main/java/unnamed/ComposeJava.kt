@file:JvmName("ComposeJava")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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

fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

fun <T> init(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).init(block)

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

@JvmName("roundedShape")
fun roundedShape(radius: Float): Shape = RoundedCornerShape(radius.dp)

@JvmName("shadow")
fun shadow(radius: Float, color: Color, alpha: Float): Shadow = Shadow(radius = radius.dp, color = color, alpha = alpha)

@JvmName("copy")
fun copy(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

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
    Text(
        text, modifier, color, fontSize = fontSize.sp,
        lineHeight = if (lineHeight > 0f) lineHeight.sp else androidx.compose.ui.unit.TextUnit.Unspecified,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start, maxLines = 1,
    )
}
