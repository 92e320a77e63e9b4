/*
 * Connects the settings view model to the settings content. It collects the view model's state
 * with lifecycle awareness and asks the view model to collect settings on every start. It bundles
 * navigation and setter callbacks into one remembered object, so the content gets the same
 * instance across recompositions. Navigation callbacks go through the navigator from the
 * composition local.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun SettingsScreen(navBarPadding: Dp = 0.dp) {
    val viewModel: SettingsViewModel = viewModel()
    val uiStateRef = viewModel.stateFlow
    // Collection pauses while the lifecycle is below STARTED, so state updates reach the content
    // only between start and stop.
    val uiState by uiStateRef.collectAsStateWithLifecycle()

    val safeNav = LocalNavigator.current::navigate

    // Runs each time the screen is started
    LifecycleStartEffect(Unit) {
        viewModel.collectSettings()
        // Nothing needs undoing on stop, but LifecycleStartEffect requires this block as the
        // effect's result.
        onStopOrDispose { }
    }

    // Memoize all callbacks
    val callbacks = remember(viewModel, safeNav) {
        // Rebuilt only when the view model or the navigate reference changes. Bound references to
        // the same navigator compare equal, so recomposition alone keeps this bundle.
        SettingsCallbacks(
            onColors = { safeNav(Route.ColorPalette) },
            onProviders = { safeNav(Route.ProviderList) },
            onExtensions = { safeNav(Route.FeatureExtensions) },
            onStorage = { safeNav(Route.Storage) },
            onExperimental = { safeNav(Route.Experimental) },
            onAbout = { safeNav(Route.About) },
            onThemeModeChange = viewModel::setThemeMode,
            onMiuixMonetChange = viewModel::setMiuixMonet,
            onKeyColorChange = viewModel::setKeyColor,
            onColorModeChange = viewModel::setColorMode,
            onColorStyleChange = viewModel::setColorStyle,
            onColorSpecChange = viewModel::setColorSpec,
            onEnableBlurChange = viewModel::setEnableBlur,
            onEnableFloatingBottomBarChange = viewModel::setEnableFloatingBottomBar,
            onEnableFloatingBottomBarBlurChange = viewModel::setEnableFloatingBottomBarBlur,
            onPageScaleChange = viewModel::setPageScale,
            onBottomBarModeChange = viewModel::setBottomBarMode,
            onBottomBarStyleChange = viewModel::setBottomBarStyle,
        )
    }

    SettingsContent(
        uiState = uiState,
        callbacks = callbacks,
        navBarPadding = navBarPadding,
    )
}
