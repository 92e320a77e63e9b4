/*
 * Glass and header visuals for Compose. A support check is based on API level. liquidGlass clips
 * to a shape and applies a Haze blur plus tint layers, sampled from a HazeState. HeaderBlurBox
 * stacks a surface-colored background layer, which carries the blur source and optional gradients,
 * under the header content.
 */
package unnamed

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 玻璃效果要真模糊 (RenderEffect), 即 Android 12 及以上. */
fun isGlassSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/** 玻璃上叠加的一层颜色. */
class TintLayer(val color: Color)

/**
 * Tint layers in order. Each becomes one HazeTint that shares the modifier's blend mode.
 */
class GlassTint(val layers: List<TintLayer>)

/**
 * 玻璃效果: 把登记到 [backdrop] 的背景按 [blurRadius] (dp) 模糊后画进 [shape], 再按 [blendMode] 叠上 [tint] 各层.
 * [enabled] 为 false 时不加任何效果.
 */
fun Modifier.liquidGlass(
    backdrop: HazeState,
    shape: Shape,
    blurRadius: Float,
    tint: GlassTint,
    blendMode: BlendMode = BlendMode.SrcOver,
    enabled: Boolean = true,
): Modifier {
    /**
     * Returns the receiver unchanged, so neither the clip nor the blur applies when disabled.
     */
    if (!enabled) return this
    /**
     * The clip comes first so the blur stays inside the shape. blurRadius arrives as a plain Float
     * and is converted to dp here.
     */
    return clip(shape).hazeEffect(backdrop, HazeStyle(tints = tint.layers.map { HazeTint(it.color, blendMode) }, blurRadius = blurRadius.dp))
}

/**
 * 头部容器: 底层是背景层 (加上 [sourceModifier], 玻璃效果从这里取样), 上面是 [content].
 * [blurEnabled] 时背景层顶部有一片主色光晕, 浓淡随 [contentSource] (1 = 在顶部, 0 = 头部已滚走);
 * [blendColor] 时光晕以 Screen 混合到背景色上; [enableShadow] 时背景层下部渐隐到表面色.
 */
@Composable
fun HeaderBlurBox(
    blurEnabled: Boolean,
    modifier: Modifier,
    sourceModifier: Modifier,
    enableShadow: Boolean,
    blendColor: Boolean,
    contentSource: () -> Float,
    content: @Composable BoxScope.() -> Unit,
) {
    val colors = MiuixTheme.colorScheme
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .then(sourceModifier)
                .background(colors.surface)
                .drawBehind {
                    if (blurEnabled) {
                        // Alpha scales with contentSource clamped to 0..1. A value of 1 gives 0.35
                        // and 0.5 gives 0.175, while 1.4 is treated as 1 and -0.2 as 0. The lambda
                        // is called in the draw phase, so a changing value redraws the glow
                        // without recomposing this box.
                        val glow = colors.primary.copy(alpha = 0.35f * contentSource().coerceIn(0f, 1f))
                        // The glow fades from the top to transparent at 60% of the height. With
                        // blendColor, Screen lightens the surface beneath instead of painting over
                        // it.
                        drawRect(
                            Brush.verticalGradient(listOf(glow, Color.Transparent), endY = size.height * 0.6f),
                            blendMode = if (blendColor) BlendMode.Screen else BlendMode.SrcOver,
                        )
                    }
                    if (enableShadow) {
                        // Below 60% of the height the layer fades from transparent to the surface
                        // color at the bottom edge.
                        drawRect(Brush.verticalGradient(listOf(Color.Transparent, colors.surface), startY = size.height * 0.6f))
                    }
                },
        )
        // Content is composed after the background box, so it draws on top of the blur source and
        // gradients.
        content()
    }
}
