/*
 * Mirrors stored settings into a UI state that the settings screen observes. Each setter writes
 * one value to the SettingsRepository and then copies that same value into UiState, so the screen
 * changes without reloading anything. On construction, one coroutine reads every stored value and
 * the provider list and applies them to UiState in a single update. Theme mode and the Monet flag
 * are kept consistent with each other, so changing one can rewrite the other.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val settings: SettingsRepository = SettingsStore(),
) : ViewModel() {
    /**
     * This is the shared UiState.state itself, so updates made to UiState from anywhere else also
     * reach observers of this ViewModel.
     */
    val stateFlow: StateFlow<SettingsUiState> = UiState.state

    init {
        collectSettings()
    }

    /**
     * The value is stored as given, with no Monet offset applied, unlike setColorMode.
     */
    fun setThemeMode(value: ThemeChoice) {
        settings.colorMode = value.value
        UiState.update { it.copy(themeMode = value.value) }
    }

    // Monet variants of the theme modes sit 3 positions after the plain ones.
    fun setColorMode(index: Int) {
        // This reads the flag from UiState rather than from settings, so it depends on
        // collectSettings having filled UiState. For example, index 1 stores 4 when miuixMonet is
        // true and 1 when it is false.
        val mode = if (UiState.currentState.miuixMonet) index + 3 else index
        settings.colorMode = mode
        UiState.update { it.copy(themeMode = mode) }
    }

    fun setMiuixMonet(enabled: Boolean) {
        val current = settings.colorMode
        val normalized = ThemeChoice.fromValue(current)
        // The mode is converted only when its Monet-ness disagrees with the new flag; a mode that
        // already matches is written back unchanged.
        val nextMode =
            when {
                enabled && !normalized.isMonet() -> normalized.toMonetValue()
                !enabled && normalized.isMonet() -> normalized.toNonMonetValue()
                else -> current
            }
        // The flag and the mode are both written before one combined UI update, so observers never
        // see the new flag with the old mode.
        settings.isMiuixMonet = enabled
        settings.colorMode = nextMode
        UiState.update { it.copy(miuixMonet = enabled, themeMode = nextMode) }
    }

    fun setKeyColor(value: Int) {
        settings.keyColor = value
        UiState.update { it.copy(keyColor = value) }
    }

    fun setColorStyle(value: String) {
        settings.colorStyle = value
        UiState.update { it.copy(colorStyle = value) }
    }

    fun setColorSpec(value: String) {
        settings.colorSpec = value
        UiState.update { it.copy(colorSpec = value) }
    }

    fun setEnableBlur(enabled: Boolean) {
        settings.isBlurEnabled = enabled
        UiState.update { it.copy(enableBlur = enabled) }
    }

    fun setEnableFloatingBottomBar(enabled: Boolean) {
        settings.isFloatingBottomBar = enabled
        UiState.update { it.copy(enableFloatingBottomBar = enabled) }
    }

    fun setEnableFloatingBottomBarBlur(enabled: Boolean) {
        settings.isFloatingBottomBarBlur = enabled
        UiState.update { it.copy(enableFloatingBottomBarBlur = enabled) }
    }

    fun setBottomBarMode(value: String) {
        settings.bottomBarMode = value
        UiState.update { it.copy(bottomBarMode = value) }
    }

    fun setBottomBarStyle(value: String) {
        settings.bottomBarStyle = value
        UiState.update { it.copy(bottomBarStyle = value) }
    }

    fun setPageScale(value: Float) {
        settings.pageScale = value
        UiState.update { it.copy(pageScale = value) }
    }

    fun collectSettings() {
        // Before this coroutine finishes, observers see whatever UiState already held.
        // loadModelsSuspend may suspend, so every value lands in UiState in one update after it
        // returns.
        viewModelScope.launch {
            val mode = settings.colorMode
            val monet = settings.isMiuixMonet
            val keyColor = settings.keyColor
            val blur = settings.isBlurEnabled
            val bottomBar = settings.isFloatingBottomBar
            val bottomBarBlur = settings.isFloatingBottomBarBlur
            val pageScale = settings.pageScale
            val colorStyle = settings.colorStyle
            val colorSpec = settings.colorSpec
            val providers =
                settings.loadModelsSuspend()
            // Only the number of providers reaches the UI state, not the list.
            val providerCount = providers.size
            val bottomBarMode = settings.bottomBarMode
            UiState.update {
                it.copy(
                    themeMode = mode,
                    miuixMonet = monet,
                    keyColor = keyColor,
                    colorStyle = colorStyle,
                    colorSpec = colorSpec,
                    enableBlur = blur,
                    enableFloatingBottomBar = bottomBar,
                    enableFloatingBottomBarBlur = bottomBarBlur,
                    pageScale = pageScale,
                    bottomBarMode = bottomBarMode,
                    bottomBarStyle = settings.bottomBarStyle,
                    providerCount = providerCount,
                    appVersionName = "1.1.2",
                )
            }
        }
    }
}
