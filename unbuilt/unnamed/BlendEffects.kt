/*
 * Builds and caches render effects that apply opacity, color adjustments, a downscaled Gaussian
 * blur and up to eight color blend layers to a backdrop layer. applyBackdropEffect is the entry
 * point: it clamps the blur radii, sets opacity, applies color adjustments, then applies the blur
 * and then the blend layers, each combined with the layer's current render effect. State from
 * BackdropEffectStates.stateOf keeps each built effect together with the inputs it came from, so
 * an effect is rebuilt only when those inputs change. Blur and blend layers are skipped when
 * EffectSupport reports no support.
 */
package unnamed

import kotlin.math.max
import kotlin.math.min

object BlendEffects {
    @JvmStatic
    fun applyBlendLayers(x: BackdropLayerScope, gg: BlendConfig) {
        if (gg.layers().isEmpty() || !EffectSupport.isSupported()) return

        val props = BackdropEffectStates.stateOf(x)
        var effect = props.blendEffect()
        // A cached blend effect is reused only when the stored config equals the given one;
        // otherwise the effect is rebuilt and both values are replaced.
        if (effect == null || props.blendConfig() != gg) {
            effect = createBlendShader(props, gg)
            props.setBlendConfig(gg)
            props.setBlendEffect(effect)
        }
        x.setRenderEffect(RenderEffectUtils.chain(x.renderEffect(), effect))
    }

    @JvmStatic
    fun applyBlur(x: BackdropLayerScope, blurX: Float, blurY: Float) {
        if (!EffectSupport.isSupported()) return

        val props = BackdropEffectStates.stateOf(x)
        // Radii are scaled by 0.45 before the scale level and blur spec are chosen, so a blurX of
        // 20 becomes 9.
        val cbx = blurX * 0.45f
        val cby = 0.45f * blurY

        val scaleLevel: Int
        val scaleFactor: Int
        // A non-negative stored level is reused, so the level is picked once, from the first radii
        // seen, and negative means not yet chosen. The factor is two to the level, so level 2
        // gives 4.
        if (props.scaleLevel() >= 0) {
            scaleLevel = props.scaleLevel()
            scaleFactor = 1 shl scaleLevel
        } else {
            val bandResult = GaussianBlurs.findScaleLevel(max(cbx, cby))
            scaleLevel = bandResult.expLo
            scaleFactor = 1 shl scaleLevel
            props.setScaleLevel(bandResult.expLo)
            props.setUpperScaleLevel(bandResult.expHi)
            props.setScaleBlend(bandResult.blend)
        }

        // Padding is 13 per unit of scale factor, so factor 4 gives 52; it only ever grows.
        val padding = (scaleFactor * 13).toFloat()
        if (padding > x.padding()) {
            x.setPadding(padding)
        }

        // The layer size is packed as two float bit patterns: width in the high half, height in the low half
        val layerWidth = Float.fromBits((x.size() shr 32).toInt()) + x.padding() * 2f
        val layerHeight = Float.fromBits((x.size() and 0xFFFFFFFFL).toInt()) + x.padding() * 2f

        // The cached blur is reused only when the radii, the padded size and the scale level all
        // match the values recorded when it was built.
        val cachedBlurLayer: CachedRenderEffect? =
            if (props.blurEffect() != null &&
                props.blurX() == blurX &&
                props.blurY() == blurY &&
                props.layerWidth() == layerWidth &&
                props.layerHeight() == layerHeight &&
                props.blurScaleLevel() == scaleLevel
            ) {
                props.blurEffect()
            } else {
                val blurSpecX = GaussianBlurs.computeBlurRadius(cbx * cbx, scaleLevel)
                val blurSpecY = GaussianBlurs.computeBlurRadius(cby * cby, scaleLevel)
                // The padded size is packed back with the same layout: width bits high, height
                // bits low.
                val bandSize = SizeFactory.of(
                    (layerWidth.toRawBits().toLong() shl 32) or (layerHeight.toRawBits().toLong() and 0xFFFFFFFFL)
                )

                GaussianBlurs.buildBlurLayer(
                    blurX,
                    blurY,
                    scaleFactor,
                    blurSpecX,
                    blurSpecY,
                    bandSize,
                    props
                ).also {
                    props.setBlurX(blurX)
                    props.setBlurY(blurY)
                    props.setLayerWidth(layerWidth)
                    props.setLayerHeight(layerHeight)
                    props.setBlurScaleLevel(scaleLevel)
                    props.setBlurEffect(it)
                }
            }

        // A null result is still recorded, but the non-null check above forces a rebuild on the
        // next call.
        if (cachedBlurLayer == null) return

        x.setScaleFactor(scaleFactor)
        val currentEffects = x.renderEffect()
        val composed = if (currentEffects != null) {
            // If chaining yields null, the blur replaces the existing effect.
            RenderEffectUtils.chain(currentEffects, cachedBlurLayer) ?: cachedBlurLayer
        } else {
            cachedBlurLayer
        }
        x.setRenderEffect(composed)
    }

    @JvmStatic
    fun createBlendShader(props: BackdropEffectState, gg: BlendConfig): CachedRenderEffect {
        val layers = gg.layers()
        // At most eight layers are used; any beyond that are ignored.
        val count = min(layers.size, 8)
        val blendModes = props.blendModes()
        val layerColors = props.layerColors()

        // Blend modes from 100 upward need the extended shader
        val hasExt = (0 until count).any { layers[it].blendMode() >= 100 }
        val ident = if (hasExt) "MiBlendModesExt" else "MiBlendModesStd"
        val src = if (hasExt) BlendShaderSources.extended() else BlendShaderSources.standard()
        val builder = props.shaderBuilder(ident, src)

        builder.setUniform("layerCount", count)
        for (i in 0 until count) {
            val layer = layers[i]
            blendModes[i] = layer.blendMode().toFloat()
            val color = Color2.convert(layer.color(), ColorSpaceRegistry.outputSpace())
            val alpha = Color2.alpha(color)
            val index = i * 4
            // Colors are premultiplied by alpha, so red 1 with alpha 0.5 is stored as 0.5.
            layerColors[index + 0] = Color2.red(color) * alpha
            layerColors[index + 1] = Color2.green(color) * alpha
            layerColors[index + 2] = Color2.blue(color) * alpha
            layerColors[index + 3] = alpha
        }
        // All eight slots are written each time, so slots past count hold zeros.
        for (i in count until 8) {
            blendModes[i] = 0f
            val index = i * 4
            layerColors[index + 0] = 0f
            layerColors[index + 1] = 0f
            layerColors[index + 2] = 0f
            layerColors[index + 3] = 0f
        }

        builder.setUniformArray("blendModes", blendModes)
        builder.setUniformArray("layerColors", layerColors)

        // These uniforms are set only for the extended shader, with luminance fixed at zero.
        if (hasExt) {
            builder.setUniform("uSaturation", gg.saturation())
            builder.setUniform("uBrightness", gg.brightness())
            builder.setUniform("uLuminanceAmount", 0f)
            builder.setUniform4("uLuminanceValues", 0f, 0f, 0f, 0f)
        }

        return RenderEffectUtils.fromShader(builder, "child")
    }

    @JvmStatic
    fun applyOpacity(x: BackdropLayerScope, opacity: Float) {
        // Zero or negative opacity leaves the layer's opacity unchanged.
        if (opacity <= 0f) return
        x.setOpacity(opacity)
    }

    @JvmStatic
    fun applyBackdropEffect(
        x: BackdropLayerScope,
        blurRadiusX: Float,
        blurRadiusY: Float,
        opacity: Float,
        gg: BlendConfig
    ) {
        // Each radius is clamped to between zero and the default maximum before being scaled by
        // density.
        val safeRadiusX = blurRadiusX.coerceIn(0f, BlurDefaults.maxRadius())
        val safeRadiusY = blurRadiusY.coerceIn(0f, BlurDefaults.maxRadius())

        applyOpacity(x, opacity)
        BackdropEffectStates.applyColorAdjustments(
            x,
            gg.brightness(),
            gg.contrast(),
            gg.saturation()
        )
        applyBlur(x, safeRadiusX * x.density, safeRadiusY * x.density)
        applyBlendLayers(x, gg)
    }
}
