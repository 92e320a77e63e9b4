/*
 * Maps each sub-screen Route to the composable that draws it, and wires that screen's callbacks to
 * its view model and to the navigator from LocalNavigator. Theme settings and plugin data come
 * from view model flows through collectAsStateWithLifecycle, so each new value recomposes the
 * screen. Routes that only cause an action, such as Terminal and any route without a branch, run
 * that action inside LaunchedEffect(Unit) and then leave the route, so it runs once per entry
 * rather than on every recomposition. AppDetailRoute loads one plugin's details off the main
 * thread and then shows them, shows an empty box while waiting, or dismisses when nothing came
 * back.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rk.activities.terminal.Terminal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks the screen with an exhaustive when on the route; a route with no branch falls into else,
 * which draws nothing and dismisses.
 */
@Composable
fun SubScreenContent(screen: Route) {
    val navigator = LocalNavigator.current

    when (screen) {
        is Route.ColorPalette -> {
            val settingsViewModel = viewModel<SettingsViewModel>()
            // Reading the collected value here subscribes this composable, so each settings change
            // recomposes ColorPaletteContent with the new state.
            val themeState = getThemeState(settingsViewModel.stateFlow.collectAsStateWithLifecycle())

            // Each change callback is a bound reference to a view model setter, so the palette
            // screen writes settings directly and sees the result only through the collected state
            // above.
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

        is Route.ProviderList -> {
            ProviderListScreen()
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

        is Route.Terminal -> {
            // 终端是另一个 Activity: 打开它, 并把这个路由出栈.
            val context = LocalContext.current
            // With the Unit key the effect runs once while this route is composed, so a
            // recomposition cannot start a second Terminal activity or pop the stack twice.
            LaunchedEffect(Unit) {
                context.startActivity(Intent(context, Terminal::class.java))
                navigator.back()
            }
        }

        is Route.AppSelect -> {
            val viewModel = viewModel<PluginListViewModel>()

            val appsState = viewModel.apps.collectAsStateWithLifecycle()
            val pluginState = viewModel.state.collectAsStateWithLifecycle()
            val loadingState = viewModel.getLoadingState().collectAsStateWithLifecycle()
            val context = LocalContext.current

            val installedApps = getItemList(appsState)
            // Keyed on the plugin list itself, so the package-name list is rebuilt only when a new
            // plugins list arrives; those names go to AppSelectScreen as excludedPackages.
            val pluginPackages = remember(getListState(pluginState).plugins) {
                getListState(pluginState).plugins.map { it.packageName }
            }
            // Selecting an app adds it as a plugin first and only then dismisses the sheet.
            val onSelect = { record: PluginRecord ->
                selectAppAndHide(
                    viewModel = viewModel,
                    navigator = navigator,
                    record = record
                )
            }
            // isRefreshing comes from the plugin state's loading flag, while isLoadingApps below
            // comes from the separate getLoadingState flow.
            val isLoading = getListState(pluginState).isLoading
            val onRefresh =
                { reloadWithContext(viewModel = viewModel, context = context) }

            // Plugins load once when this screen first composes (loadPlugins does nothing once a
            // load has started). Later reloads go through onRefresh, which calls resetPlugins.
            LaunchedEffect(Unit) {
                viewModel.loadPlugins(context)
            }

            AppSelectScreen(
                installedApps = installedApps,
                excludedPackages = pluginPackages,
                onAppClick = onSelect,
                isRefreshing = isLoading,
                onRefresh = onRefresh,
                isLoadingApps = isEnabledState(loadingState)
            )
        }

        is Route.AppDetail -> {
            AppDetailRoute(packageName = screen.packageName)
        }

        is Route.CodeEditor -> {
            val packageName = screen.packageName
            val filePath = screen.pluginPath

            CodeEditorScreen(
                packageName = packageName,
                pluginPath = filePath,
            )
        }

        is Route.LogViewer -> {
            val packageName = screen.packageName

            renderLogViewer(packageName)
        }

        is Route.AiChat -> {
            renderChatRoute(
                packageName = screen.packageName,
                entryId = screen.chatId
            )
        }

        is Route.Experimental -> {
            ExperimentalScreen()
        }

        is Route.BlockTracer -> {
            BlockTracerScreen()
        }

        is Route.SkillsExtensions -> {
            SkillsScreen()
        }

        is Route.PromptExtensions -> {
            PromptScreen()
        }

        is Route.McpExtensions -> {
            McpScreen()
        }

        else -> {
            // Dismissing inside an effect keeps the navigator call out of composition itself,
            // where it would repeat on every recomposition.
            LaunchedEffect(Unit) { navigator.dismiss() }
        }
    }
}

/**
 * Keeps the loaded record and a done flag in remembered state; a null record alone cannot tell
 * "still loading" from "loaded nothing", which is what the flag separates.
 */
@Composable
fun AppDetailRoute(
    packageName: String,
) {
    val appState = remember { mutableStateOf<PluginRecord?>(null) }
    val flagState = remember { mutableStateOf(value = false) }

    val viewModel = viewModel<PluginListViewModel>()
    val context = LocalContext.current

    LaunchedEffect(Unit) {
        // loadPluginInfo runs on Dispatchers.IO; the effect resumes on its own dispatcher before
        // the state writes below.
        val item = withContext(Dispatchers.IO) { viewModel.loadPluginInfo(context, packageName) }

        // The record is written before the flag with no suspension in between, so whenever the
        // flag reads true the record is already final, and a null record then means the load gave
        // no result.
        updateAppState(appState, item)
        updateFlagState(flagState, true)
    }

    val itemDetail: PluginRecord? = getAppState(appState)

    when {
        itemDetail != null -> {
            AppDetailScreen(
                app = itemDetail,
                viewModel = viewModel
            )
        }

        // Loading finished without a result: leave the screen
        isFlagSet(flagState) -> {
            val navigator = LocalNavigator.current

            LaunchedEffect(Unit) {
                // Dismisses only when there is an entry to go back to; otherwise the screen stays
                // on the empty composition.
                if (navigator.canNavigateBack()) {
                    navigator.dismiss()
                }
            }
        }

        else -> {
            // While loading, an empty full-size Box fills the screen.
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * These getters return State.value; calling them during composition registers the read, so the
 * caller recomposes when the value changes.
 */
private fun getThemeState(state: State<SettingsUiState>): SettingsUiState {
    return state.value
}

private fun getItemList(state: State<List<PluginRecord>>): List<PluginRecord> {
    return state.value
}

private fun getListState(state: State<PluginState>): PluginState {
    return state.value
}

private fun isEnabledState(state: State<Boolean>): Boolean {
    return state.value
}

private fun hideSheet(navigator: NavigationCallback) {
    navigator.dismiss()
}

private fun getAppState(state: MutableState<PluginRecord?>): PluginRecord? {
    return state.value
}

private fun setAppState(
    state: MutableState<PluginRecord?>,
    record: PluginRecord?,
) {
    state.value = record
}

private fun isFlagSet(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlagSet(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * Shared by the AppSelect route; the order means the plugin is added even though the sheet closes
 * right after.
 */
private fun selectAppAndHide(
    viewModel: PluginListViewModel,
    navigator: NavigationCallback,
    record: PluginRecord,
) {
    viewModel.addPlugin(record)
    navigator.dismiss()
}

/**
 * Refresh path for AppSelect; it calls resetPlugins with the screen's Context rather than
 * loadPlugins.
 */
private fun reloadWithContext(
    viewModel: PluginListViewModel,
    context: Context,
) {
    viewModel.resetPlugins(context)
}

/**
 * The update helpers forward to the setters; each write to MutableState.value triggers a
 * recomposition of AppDetailRoute.
 */
private fun updateAppState(
    state: MutableState<PluginRecord?>,
    item: PluginRecord?,
) {
    setAppState(
        state = state,
        record = item,
    )
}

private fun updateFlagState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    setFlagSet(
        state = state,
        value = value,
    )
}

