package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun SubScreenContent(screen: Route) {
    val navigator = LocalNavigator.current

    when (screen) {
        is Route.ColorPalette -> {
            val settingsViewModel = viewModel<SettingsViewModel>()
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED,
            // so settings changes arrive only while the screen is visible.
            val themeState = getThemeState(settingsViewModel.stateFlow.collectAsStateWithLifecycle())

            ColorPaletteContent(
                currentState = themeState,
                onBack = { hideSheet(navigator) },
                onThemeModeChange = settingsViewModel::setThemeMode,
                onMiuixMonetChange = settingsViewModel::setMiuixMonet,
                onKeyColorChange = settingsViewModel::setKeyColor,
                onColorModeChange = settingsViewModel::setColorMode,
                onColorStyleChange = settingsViewModel::setColorStyle,
                onColorSpecChange = settingsViewModel::setColorSpec,
                onEnableBlurChange = settingsViewModel::setEnableBlur,
                onEnableFloatingBottomBarChange = settingsViewModel::setEnableFloatingBottomBar,
                onEnableFloatingBottomBarBlurChange = settingsViewModel::setEnableFloatingBottomBarBlur,
                onPageScaleChange = settingsViewModel::setPageScale,
                onBottomBarModeChange = settingsViewModel::setBottomBarMode,
                onBottomBarStyleChange = settingsViewModel::setBottomBarStyle,
            )
        }

        is Route.About -> {
            AboutScreenKt.AboutScreenContent(currentComposer, 0)
        }

        is Route.FeatureExtensions -> {
            FeatureExtensionsScreenKt.FeatureExtensionsScreen(currentComposer, 0)
        }

        is Route.Storage -> {
            StorageScreen()
        }

        is Route.Credits -> {
            CreditsScreen()
        }

        else -> {
            // Unknown screens close the sheet. Keying the effect on Unit makes dismiss run once
            // when this branch enters composition, not on every recomposition.
            LaunchedEffect(Unit) { navigator.dismiss() }
        }
    }
}

private fun getThemeState(state: State<SettingsUiState>): SettingsUiState {
    return state.value
}

private fun hideSheet(navigator: NavigationCallback) {
    navigator.dismiss()
}

