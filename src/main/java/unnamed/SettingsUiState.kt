/*
 * Immutable state for the settings screen; every field has a default, so calling the constructor
 * with no arguments gives a complete starting state.
 */
package unnamed

/**
 * bottomBarMode and bottomBarStyle hold the value strings of their enum entries, not the entries
 * themselves.
 */
data class SettingsUiState(
    val themeMode: Int = 0,
    val miuixMonet: Boolean = false,
    val keyColor: Int = 0,
    val colorStyle: String = "TonalSpot",
    val colorSpec: String = Theme.ColorSpecs.DEFAULT.name,
    val enableBlur: Boolean = false,
    val enableFloatingBottomBar: Boolean = false,
    val enableFloatingBottomBarBlur: Boolean = false,
    val pageScale: Float = 1.0f,
    val bottomBarMode: String = BottomBarMode.IconAndText.value,
    val bottomBarStyle: String = BottomBarStyle.Ios.value,
    val providerCount: Int = 4,
    val appVersionName: String = ""
)
