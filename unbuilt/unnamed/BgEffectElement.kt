/*
 * Carries the background-effect parameters into a Compose modifier node. create() builds a
 * BgEffectNode from the ten fields when the modifier is first attached. When a later element is
 * not equal to the previous one, update() passes the same fields, in the same order, to the
 * existing node instead of rebuilding it. Because Compose compares successive elements through
 * equals and hashCode, every field takes part in both.
 */
package unnamed

private class BgEffectElement(
    val painter: IndicatorPainter,
    val preset: BgEffectPresets.ColorScheme,
    val deviceType: DeviceType,
    val isDarkTheme: Boolean,
    val surface: Color,
    val effectBackground: Boolean,
    val isFullSize: Boolean,
    val playing: Boolean,
    val colorStage: () -> Float,
    val alpha: () -> Float
) : ModifierNodeElement<BgEffectNode>() {

    override fun create(): BgEffectNode = BgEffectNode(
        painter,
        preset,
        deviceType,
        isDarkTheme,
        surface,
        effectBackground,
        isFullSize,
        playing,
        colorStage,
        alpha
    )

    override fun update(node: BgEffectNode) {
        node.update(
            painter,
            preset,
            deviceType,
            isDarkTheme,
            surface,
            effectBackground,
            isFullSize,
            playing,
            colorStage,
            alpha
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BgEffectElement) return false

        if (painter != other.painter) return false
        if (preset != other.preset) return false
        if (deviceType != other.deviceType) return false
        if (isDarkTheme != other.isDarkTheme) return false
        if (surface != other.surface) return false
        if (effectBackground != other.effectBackground) return false
        if (isFullSize != other.isFullSize) return false
        if (playing != other.playing) return false
        // colorStage and alpha are function values compared by identity. A caller that creates a
        // new lambda on each recomposition therefore makes the elements unequal, and update runs
        // every time.
        if (colorStage != other.colorStage) return false
        if (alpha != other.alpha) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined in the same order as in equals, using the usual 31 multiplier, so
        // equal elements get equal hashes; Int overflow simply wraps.
        var result = painter.hashCode()
        result = 31 * result + preset.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + isDarkTheme.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + effectBackground.hashCode()
        result = 31 * result + isFullSize.hashCode()
        result = 31 * result + playing.hashCode()
        result = 31 * result + colorStage.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String =
        "BgEffectElement(painter=$painter, preset=$preset, deviceType=$deviceType, isDarkTheme=$isDarkTheme, " +
            "surface=$surface, effectBackground=$effectBackground, isFullSize=$isFullSize, " +
            "playing=$playing, colorStage=$colorStage, alpha=$alpha)"
}
