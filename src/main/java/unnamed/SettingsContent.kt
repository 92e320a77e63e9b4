/*
 * Builds the settings page as a scrolling list of three titled groups under a collapsing top bar.
 * The groups hold appearance controls that read SettingsUiState and arrow rows that open other
 * pages. The page holds no state of its own: every change or tap is handed to a SettingsCallbacks
 * lambda, and the page only redraws when the caller passes a new uiState.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.extra.SuperDropdown
import top.yukonga.miuix.kmp.extra.SuperSwitch

/**
 * Holds the lambdas that settings rows call on taps and value changes. As a plain class it gets no
 * generated equals, so two instances built from the same lambdas are not equal.
 */
class SettingsCallbacks(
    val onColors: () -> Unit,
    val onProviders: () -> Unit,
    val onExtensions: () -> Unit,
    val onStorage: () -> Unit,
    val onExperimental: () -> Unit,
    val onAbout: () -> Unit,
    val onThemeModeChange: (ThemeChoice) -> Unit,
    val onMiuixMonetChange: (Boolean) -> Unit,
    val onKeyColorChange: (Int) -> Unit,
    val onColorModeChange: (Int) -> Unit,
    val onColorStyleChange: (String) -> Unit,
    val onColorSpecChange: (String) -> Unit,
    val onEnableBlurChange: (Boolean) -> Unit,
    val onEnableFloatingBottomBarChange: (Boolean) -> Unit,
    val onEnableFloatingBottomBarBlurChange: (Boolean) -> Unit,
    val onPageScaleChange: (Float) -> Unit,
    val onBottomBarModeChange: (String) -> Unit,
    val onBottomBarStyleChange: (String) -> Unit,
)

/**
 * 设置页: 主题模式和 Monet 开关, 其余外观设置在调色板页面; 下面是各子页面的入口.
 */
@Composable
fun SettingsContent(uiState: SettingsUiState, callbacks: SettingsCallbacks, navBarPadding: Dp) {
    /**
     * The same scroll behavior goes to the top bar and, through nestedScroll, to the list, so
     * scrolling the list collapses and expands the bar.
     */
    val scrollBehavior = MiuixScrollBehavior()
    /**
     * The list's bottom padding adds the Scaffold's bottom inset, navBarPadding and 16dp. With a
     * 0dp inset and a 48dp bar, the last group ends 64dp above the bottom edge, and the top
     * padding keeps the first group below the bar.
     */
    Scaffold(
        topBar = { TopAppBar(title = stringResource(R.string.settings_title), scrollBehavior = scrollBehavior) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().nestedScroll(scrollBehavior.nestedScrollConnection),
            contentPadding = PaddingValues(top = padding.calculateTopPadding(), bottom = padding.calculateBottomPadding() + navBarPadding + 16.dp),
        ) {
            // Each group is a single lazy item, so a whole group is composed or dropped at once
            // while scrolling.
            item {
                SettingsGroup(stringResource(R.string.settings_appearance)) {
                    // The dropdown's selected index is the stored themeMode converted through
                    // ThemeChoice to its non-Monet value. The index the user picks is passed
                    // unchanged to onColorModeChange.
                    SuperDropdown(
                        title = stringResource(R.string.settings_theme_mode),
                        items = themeModeLabels(),
                        selectedIndex = ThemeChoice.fromValue(uiState.themeMode).toNonMonetValue(),
                        onSelectedIndexChange = callbacks.onColorModeChange,
                    )
                    SuperSwitch(
                        title = stringResource(R.string.settings_monet),
                        summary = stringResource(R.string.settings_monet_summary),
                        checked = uiState.miuixMonet,
                        onCheckedChange = callbacks.onMiuixMonetChange,
                    )
                    SuperArrow(
                        title = stringResource(R.string.settings_colors),
                        summary = stringResource(R.string.settings_colors_summary),
                        onClick = callbacks.onColors,
                    )
                }
            }
            item {
                SettingsGroup(stringResource(R.string.settings_ai)) {
                    // The summary string takes uiState.providerCount as its format argument, so
                    // the count changes whenever a new uiState arrives.
                    SuperArrow(
                        title = stringResource(R.string.settings_providers),
                        summary = stringResource(R.string.settings_providers_summary, uiState.providerCount),
                        onClick = callbacks.onProviders,
                    )
                    SuperArrow(
                        title = stringResource(R.string.settings_extensions),
                        summary = stringResource(R.string.settings_extensions_summary),
                        onClick = callbacks.onExtensions,
                    )
                }
            }
            item {
                SettingsGroup(stringResource(R.string.settings_other)) {
                    SuperArrow(
                        title = stringResource(R.string.settings_storage),
                        summary = stringResource(R.string.settings_storage_summary),
                        onClick = callbacks.onStorage,
                    )
                    SuperArrow(
                        title = stringResource(R.string.experimental_title),
                        summary = stringResource(R.string.settings_experimental_summary),
                        onClick = callbacks.onExperimental,
                    )
                    // The version name from uiState fills the about row's summary format string.
                    SuperArrow(
                        title = stringResource(R.string.settings_about),
                        summary = stringResource(R.string.settings_about_summary, uiState.appVersionName),
                        onClick = callbacks.onAbout,
                    )
                }
            }
        }
    }
}
