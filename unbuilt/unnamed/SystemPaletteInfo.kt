package unnamed

/**
 * System palette information: seed color, palette style and color spec.
 */
data class SystemPaletteInfo(
    val seedColor: Color2,
    val paletteStyle: PaletteStyle,
    val colorSpec: ColorSpec
)
