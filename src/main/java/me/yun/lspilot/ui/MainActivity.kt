/*
 * Hosts the whole UI in one activity. It applies a theme built from the saved settings, keeps a
 * navigation3 back stack that starts at Route.Main, and composes only the top entry. A route
 * arriving as JSON in an intent extra is parked in pendingRoute, from onCreate or onNewIntent, and
 * pushed by a LaunchedEffect once the navigator exists. The settings also feed composition locals
 * such as blur, the bottom bar look and a scaled density, which the screens read. MainScreen pages
 * between the tabs with the bottom bar laid over them and passes the bar's measured height down as
 * bottom padding.
 */
package me.yun.lspilot.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.rememberDecoratedNavEntries
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.serialization.json.Json
import unnamed.AppSettings
import unnamed.BarStyleLocal
import unnamed.BottomBarMiuixKt
import unnamed.BottomBarMode
import unnamed.BottomBarStyle
import unnamed.BottomBarTab
import unnamed.FloatingBlurLocal
import unnamed.FloatingLocal
import unnamed.HomeScreen
import unnamed.LocalBlurEnabled
import unnamed.LocalNavigator
import unnamed.LocalPageNavigator
import unnamed.MiuixLSPilotTheme
import unnamed.NavigationCallback
import unnamed.PageNavigator
import unnamed.PluginListViewModel
import unnamed.ProjectsScreen
import top.yukonga.miuix.kmp.theme.PaletteStyle
import unnamed.Route
import unnamed.SettingsScreen
import unnamed.SettingsUiState
import unnamed.SettingsViewModel
import unnamed.ShowLabelsLocal
import unnamed.SubScreenContent
import unnamed.Theme
import unnamed.ThemeChoice
import unnamed.rememberBlurState

/** Intent extra: a [Route] as JSON (see AnalysisNotifier.buildContentIntent), opened on top of Main. */
const val DEEP_LINK_ROUTE = "lspilot.deeplink.route"

/**
 * 启动 Activity: 应用的主题, 唯一的导航 (navigation3 返回栈, 栈底是 [Route.Main]), 显示栈顶的页面.
 */
class MainActivity : ComponentActivity() {
    /** 深链带来的、还没压栈的页面. */
    private val pendingRoute = mutableStateOf<Route?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 重建时返回栈已恢复, 深链不再压栈.
        if (savedInstanceState == null) pendingRoute.value = deepLink(intent)
        setContent {
            // Settings are collected with the lifecycle, so each change recomposes the theme and
            // every local provided below.
            val settings by viewModel<SettingsViewModel>().stateFlow.collectAsStateWithLifecycle()
            MiuixLSPilotTheme(settings.toAppSettings()) {
                // The back stack is restored after recreation, which is why onCreate reads the
                // deep link only on a fresh start.
                val backStack = rememberNavBackStack(Route.Main)
                // One navigator is created per back stack instance, and every screen gets it
                // through LocalNavigator.
                val navigator = remember(backStack) { NavigationCallback(backStack) }
                // Keyed on pendingRoute, so each new deep link restarts the effect, including one
                // set by onNewIntent while the activity runs. Resetting the value to null makes a
                // later identical route count as a change again.
                LaunchedEffect(pendingRoute.value) {
                    pendingRoute.value?.let(navigator::navigate)
                    pendingRoute.value = null
                }
                // Back is intercepted only while something sits above Main; at Main the system
                // handles it.
                BackHandler(navigator.canNavigateBack()) { navigator.back() }
                // The device density is read before the provider replaces it, so pageScale
                // multiplies the real value instead of an already scaled one.
                val density = LocalDensity.current
                CompositionLocalProvider(
                    LocalNavigator provides navigator,
                    LocalBlurEnabled provides settings.enableBlur,
                    FloatingLocal provides settings.enableFloatingBottomBar,
                    FloatingBlurLocal provides settings.enableFloatingBottomBarBlur,
                    ShowLabelsLocal provides (settings.bottomBarMode == BottomBarMode.IconAndText.value),
                    BarStyleLocal provides (BottomBarStyle.entries.firstOrNull { it.value == settings.bottomBarStyle } ?: BottomBarStyle.Ios),
                    LocalDensity provides Density(density.density * settings.pageScale, density.fontScale),
                ) {
                    // The saveable state decorator keeps each entry's saved UI state while the
                    // entry is on the stack.
                    val entries = rememberDecoratedNavEntries(
                        backStack,
                        listOf(rememberSaveableStateHolderNavEntryDecorator()),
                    ) { key -> NavEntry(key) { route -> if (route == Route.Main) MainScreen(settings.enableBlur) else SubScreenContent(route as Route) } }
                    // Only the last entry is composed, so screens below the top are not drawn.
                    // Every key on the stack other than Main is cast to Route.
                    entries.last().Content()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without a decodable route leaves pendingRoute unchanged.
        deepLink(intent)?.let { pendingRoute.value = it }
    }

    /**
     * A missing extra or JSON that fails to decode gives null. Unknown keys are ignored, so extra
     * fields in the JSON do not break decoding.
     */
    private fun deepLink(intent: Intent?): Route? = intent?.getStringExtra(DEEP_LINK_ROUTE)?.let {
        runCatching { Json { ignoreUnknownKeys = true }.decodeFromString(Route.serializer(), it) }.getOrNull()
    }
}

/**
 * Maps stored setting values to theme values. Names that match no entry fall back to TonalSpot and
 * DEFAULT.
 */
private fun SettingsUiState.toAppSettings() = AppSettings(
    ThemeChoice.fromValue(themeMode),
    keyColor,
    PaletteStyle.entries.firstOrNull { it.name == colorStyle } ?: PaletteStyle.TonalSpot,
    Theme.ColorSpecs.entries.firstOrNull { it.name == colorSpec } ?: Theme.ColorSpecs.DEFAULT,
)

/** [Route.Main]: 首页 / 项目 / 设置三页, 底栏 (普通或悬浮) 叠在页面下方. */
@Composable
private fun MainScreen(blurEnabled: Boolean) {
    val tabs = BottomBarTab.tabs
    // The page count follows BottomBarTab.tabs, and the when below maps each page through
    // tabs[page], so page order is list order.
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()
    // The page navigator is remembered per pager state and scope and offered to the tab screens
    // through LocalPageNavigator.
    val pageNavigator = remember(pagerState, scope) { PageNavigator(pagerState, scope) }
    // 模糊开时底栏模糊页面; 悬浮栏的玻璃总要一个背景源.
    val blurState = rememberBlurState(blurEnabled)
    val backdrop = blurState ?: remember { HazeState() }
    // Holds the bar's height in pixels. It starts at 0, so the first frame has no bottom padding
    // until the bar is measured.
    val barHeight = remember { mutableIntStateOf(0) }
    // Converted with the scaled density provided above, so the padding matches the bar as laid
    // out.
    val bottomPadding = with(LocalDensity.current) { barHeight.intValue.toDp() }
    CompositionLocalProvider(LocalPageNavigator provides pageNavigator) {
        Box(Modifier.fillMaxSize()) {
            // The pager is the haze source the bar samples; the bar is declared after it in the
            // Box, so it is drawn on top of the pages.
            HorizontalPager(pagerState, Modifier.fillMaxSize().hazeSource(backdrop)) { page ->
                when (tabs[page]) {
                    BottomBarTab.Home -> HomeScreen(bottomPadding)
                    BottomBarTab.Projects -> ProjectsScreen(viewModel<PluginListViewModel>(), bottomPadding)
                    BottomBarTab.Settings -> SettingsScreen(bottomPadding)
                }
            }
            // onSizeChanged writes the bar's height into barHeight, which recomposes the pages
            // with matching bottom padding.
            Box(Modifier.align(Alignment.BottomCenter).onSizeChanged { barHeight.intValue = it.height }) {
                BottomBarMiuixKt.BottomBarMiuix(blurState, backdrop, Modifier, currentComposer, 0)
            }
        }
    }
}
