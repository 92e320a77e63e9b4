package unnamed

/**
 * Colour-spec versions of the Material colour system (materialkolor's SpecVersion); settings
 * store them by [Enum.name].
 */
class Theme {
    enum class ColorSpecs {
        SPEC_2021,
        SPEC_2025;

        companion object {
            val DEFAULT = SPEC_2021
        }
    }
}
