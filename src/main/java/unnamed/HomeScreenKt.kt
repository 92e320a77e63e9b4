/*
 * Builds the app's home page in Compose and keeps its status and count values current. HomeScreen
 * loads the module and app counts on the IO dispatcher whenever page 0 is current, then hands
 * plain numbers to HomeScreenMiuix. HomeScreenMiuix owns the status states, polls refreshStatus at
 * start and again on each return to page 0, and lays out the scaffold. The remembered states
 * travel down through HomeScreenContent, addHomeItems and HomeItems to the cards that read them,
 * and refreshStatus writes title, summary, version and isActive. Tapping the status card feeds
 * onVersionClick, which flips InjectedFlags and reports the new value in a snackbar.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import me.yun.lspilot.R
import me.yun.lspilot.loader.isModuleActive
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.PressFeedbackType

/**
 * The three count states are remembered here so they survive recomposition, and CountModulesJob
 * writes them from the IO dispatcher; every count reads 0 until that first load finishes.
 */
@Composable
fun HomeScreen(bottomPadding: Dp = 0.dp) {
    val currentPage = LocalPageNavigator.current.currentPage
    val moduleCount = remember { mutableIntStateOf(0) }
    val availableModuleCount = remember { mutableIntStateOf(0) }
    val appCount = remember { mutableIntStateOf(0) }
    // Keyed on currentPage, so the effect restarts on each page change and a load still running is
    // cancelled; only page 0 starts a new load, which refreshes the counts whenever the user comes
    // back home.
    LaunchedEffect(currentPage) {
        if (currentPage == 0) {
            // withContext moves the store and service reads off the main thread, and the coroutine
            // resumes here after the job returns.
            withContext(Dispatchers.IO) {
                CountModulesJob(moduleCount, availableModuleCount, appCount).invokeSuspend()
            }
        }
    }
    // The Ints are read from state at this point, so HomeScreen recomposes and passes fresh values
    // down once the job writes new counts.
    HomeScreenMiuix(moduleCount.intValue, availableModuleCount.intValue, appCount.intValue, bottomPadding)
}

@Composable
fun HomeScreenMiuix(moduleCount: Int, availableModuleCount: Int, appCount: Int, bottomPadding: Dp) {
    val scrollBehavior = MiuixScrollBehavior()
    val navigator = LocalPageNavigator.current
    // With blur on, rememberBlurState yields a HazeState and the top bar turns transparent so the
    // blurred list shows through; with null it gets the solid surface colour instead.
    val blurState = rememberBlurState(LocalBlurEnabled.current)
    val topBarColor = if (blurState != null) Color.Transparent else MiuixTheme.colorScheme.surface
    val currentPage = navigator.currentPage
    // The tap gesture's state lives here because onVersionClick is a plain function that keeps
    // nothing between calls.
    val tapCount = remember { mutableIntStateOf(0) }
    val lastTapTime = remember { mutableLongStateOf(0L) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Strings are resolved during composition because stringResource is composable; the click
    // handler cannot call it, so the two snackbar messages are passed down as plain text.
    val initialTitle = stringResource(R.string.home_status_pending)
    val initialSummary = stringResource(R.string.home_status_pending_summary)
    val enabledMessage = stringResource(R.string.injection_enabled)
    val disabledMessage = stringResource(R.string.injection_disabled)
    // Until the first refresh finishes the card shows the pending title and summary, the inactive
    // look, and "?" as the version.
    val isActive = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf(initialTitle) }
    val summary = remember { mutableStateOf(initialSummary) }
    val version = remember { mutableStateOf("?") }
    // Polls the status a few times until the framework reports itself
    LaunchedEffect(Unit) {
        // With 300 ms after each attempt that finds nothing, a framework that never reports costs
        // ten refreshes and 3 s of waiting; keyed on Unit, the loop runs once per entry into
        // composition.
        repeat(10) {
            withContext(Dispatchers.IO) {
                RefreshStatusJob(context, version, title, summary, isActive).invokeSuspend()
            }
            // The loop stops at the first attempt where any signal shows the framework, and the
            // states keep the values that refresh wrote.
            if (isActive.value || LoaderInfo.apiVersion > 0 || DynamicScopeManager.INSTANCE.isConnected() || isModuleActive()) {
                return@LaunchedEffect
            }
            delay(300.milliseconds)
        }
    }
    // Runs alongside the polling loop, so on first show at page 0 the status may be refreshed
    // twice; afterwards it reruns only when the page changes back to 0.
    LaunchedEffect(currentPage) {
        if (currentPage == 0) {
            withContext(Dispatchers.IO) {
                RefreshStatusOnceJob(context, version, title, summary, isActive).invokeSuspend()
            }
        }
    }
    // The snackbar slot is padded by bottomPadding so messages sit above the area the caller
    // reserves at the bottom. The content insets cover only the horizontal sides of the system
    // bars and cutout, while vertical spacing arrives through the padding the scaffold hands to
    // the content.
    Scaffold(
        topBar = {
            TopBarScaffold(blurState, scrollBehavior, topBarColor)
        },
        snackbarHost = {
            PageContent(snackbarHostState, bottomPadding)
        },
        contentWindowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal),
    ) { padding ->
        HomeScreenContent(
            padding, blurState, scrollBehavior, bottomPadding, scope, enabledMessage, disabledMessage, navigator,
            moduleCount, availableModuleCount, appCount, isActive, lastTapTime, tapCount, snackbarHostState,
            title, summary, version,
        )
    }
}

/**
 * Only the start and end of the scaffold padding go on the Box; top and bottom become the list's
 * content padding, so cards can scroll under the top bar instead of being cut off at its edge.
 */
@Composable
private fun HomeScreenContent(
    padding: PaddingValues,
    blurState: HazeState?,
    scrollBehavior: ScrollBehavior,
    bottomPadding: Dp,
    scope: CoroutineScope,
    enabledMessage: String,
    disabledMessage: String,
    navigator: PageNavigator,
    moduleCount: Int,
    availableModuleCount: Int,
    appCount: Int,
    isActive: MutableState<Boolean>,
    lastTapTime: MutableLongState,
    tapCount: MutableIntState,
    snackbarHostState: SnackbarHostState,
    title: MutableState<String>,
    summary: MutableState<String>,
    version: MutableState<String>,
) {
    val layoutDirection = LocalLayoutDirection.current
    Box(
        modifier = Modifier
            .padding(
                start = padding.calculateStartPadding(layoutDirection),
                end = padding.calculateEndPadding(layoutDirection),
            )
            .then(if (blurState != null) Modifier.hazeSource(blurState) else Modifier),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(horizontal = 12.dp),
            contentPadding = PaddingValues(
                top = padding.calculateTopPadding(),
                bottom = padding.calculateBottomPadding() + bottomPadding,
            ),
        ) {
            addHomeItems(
                scope, enabledMessage, disabledMessage, isActive, lastTapTime, tapCount, snackbarHostState,
                title, summary, navigator, moduleCount, availableModuleCount, appCount, version,
            )
        }
    }
}

/**
 * collapsedFraction is passed as a lambda, so the value is read when BlurredBar calls it rather
 * than at this composition.
 */
@Composable
private fun TopBarScaffold(blurState: HazeState?, scrollBehavior: ScrollBehavior, topBarColor: Color) {
    BlurredBar(blurState, false, { scrollBehavior.state.collapsedFraction }) {
        TitleContent(topBarColor, scrollBehavior)
    }
}

@Composable
private fun PageContent(snackbarHostState: SnackbarHostState, bottomPadding: Dp) {
    SnackbarHost(snackbarHostState, modifier = Modifier.padding(bottom = bottomPadding))
}

@Composable
fun TitleContent(color: Color, scrollBehavior: ScrollBehavior) {
    TopAppBar(title = "LSPilot", color = color, scrollBehavior = scrollBehavior)
}

/**
 * The whole home layout is a single lazy item, so all cards are composed together and scroll as
 * one block.
 */
private fun LazyListScope.addHomeItems(
    scope: CoroutineScope,
    enabledMessage: String,
    disabledMessage: String,
    isActive: MutableState<Boolean>,
    lastTapTime: MutableLongState,
    tapCount: MutableIntState,
    snackbarHostState: SnackbarHostState,
    title: MutableState<String>,
    summary: MutableState<String>,
    navigator: PageNavigator,
    moduleCount: Int,
    availableModuleCount: Int,
    appCount: Int,
    version: MutableState<String>,
) {
    item {
        HomeItems(
            scope, enabledMessage, disabledMessage, isActive, lastTapTime, tapCount, snackbarHostState,
            title, summary, navigator, moduleCount, availableModuleCount, appCount, version,
        )
    }
}

@Composable
private fun HomeItems(
    scope: CoroutineScope,
    enabledMessage: String,
    disabledMessage: String,
    isActive: MutableState<Boolean>,
    lastTapTime: MutableLongState,
    tapCount: MutableIntState,
    snackbarHostState: SnackbarHostState,
    title: MutableState<String>,
    summary: MutableState<String>,
    navigator: PageNavigator,
    moduleCount: Int,
    availableModuleCount: Int,
    appCount: Int,
    version: MutableState<String>,
) {
    // IntrinsicSize.Min makes the row as tall as its tallest child needs, so fillMaxHeight gives
    // the status card and the right column the same height.
    Spacer(Modifier.height(12.dp))
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Background depends on both the status and dark mode, giving four fixed colours.
        val cardColor = if (isActive.value) {
            Color(if (isDarkMode()) 0xFF1A3825 else 0xFFDFFAE4)
        } else {
            Color(if (isDarkMode()) 0xFF310808 else 0xFFF8E2E2)
        }
        // Under dynamic colour an active icon takes the theme primary at 80% alpha; otherwise it
        // uses a fixed green, and an inactive icon is always the fixed red.
        val iconColor = if (isActive.value) {
            if (MiuixTheme.isDynamicColor) {
                MiuixTheme.colorScheme.primary.copy(alpha = 0.8f)
            } else {
                Color(0xFF36D167)
            }
        } else {
            Color(0xFFF72727)
        }
        // Weights 1.1 and 0.9 split the width left after the 12 dp gap, e.g. 312 dp of row gives
        // 165 dp to the status card and 135 dp to the column.
        Card(
            modifier = Modifier.weight(1.1f).fillMaxHeight(),
            colors = CardDefaults.defaultColors(color = cardColor),
            pressFeedbackType = PressFeedbackType.Tilt,
            showIndication = true,
            onClick = {
                onVersionClick(scope, lastTapTime, tapCount, snackbarHostState, enabledMessage, disabledMessage)
            },
        ) {
            ModuleStatusCard(iconColor, isActive, title, summary)
        }
        Column(modifier = Modifier.weight(0.9f).fillMaxHeight()) {
            // Both count cards use weight 1f, so they share the column height equally after the 12
            // dp spacer; the two cards navigate to page indexes 1 and 2.
            Card(
                modifier = Modifier.fillMaxWidth().weight(1f),
                insideMargin = PaddingValues(16.dp),
                pressFeedbackType = PressFeedbackType.Tilt,
                showIndication = true,
                onClick = {
                    navigator.navigateTo(1)
                },
            ) {
                CountSummary(moduleCount, availableModuleCount)
            }
            Spacer(Modifier.height(12.dp))
            Card(
                modifier = Modifier.fillMaxWidth().weight(1f),
                insideMargin = PaddingValues(16.dp),
                pressFeedbackType = PressFeedbackType.Tilt,
                showIndication = true,
                onClick = {
                    navigator.navigateTo(2)
                },
            ) {
                CountValue(appCount)
            }
        }
    }
    Spacer(Modifier.height(12.dp))
    Card(
        modifier = Modifier.fillMaxWidth(),
        insideMargin = PaddingValues(16.dp),
    ) {
        BuildInfo(version)
    }
    Spacer(Modifier.height(12.dp))
    Card(
        modifier = Modifier.fillMaxWidth(),
        insideMargin = PaddingValues(16.dp),
    ) {
        HomeCardContent()
    }
    Spacer(Modifier.height(12.dp))
    Card(
        modifier = Modifier.fillMaxWidth(),
        insideMargin = PaddingValues(0.dp),
    ) {
        // A zero inside margin leaves all spacing inside this card to HomeListCardContent.
        HomeListCardContent()
    }
    Spacer(Modifier.height(12.dp))
}

// Five taps within 500 ms of each other toggle the injected flag
private fun onVersionClick(
    scope: CoroutineScope,
    lastTapTime: MutableLongState,
    tapCount: MutableIntState,
    snackbarHostState: SnackbarHostState,
    enabledMessage: String,
    disabledMessage: String,
) {
    val now = System.currentTimeMillis()
    // The first tap compares against 0, so the gap is huge and the count starts at 1; e.g. gaps of
    // 200, 300, 450 and 100 ms reach 5, but one gap of 600 ms drops the count back to 1.
    tapCount.intValue = if (now - lastTapTime.longValue <= 500L) tapCount.intValue + 1 else 1
    lastTapTime.longValue = now
    if (tapCount.intValue >= 5) {
        // Clearing both values makes the next tap begin a fresh sequence, so a sixth fast tap does
        // not toggle again.
        tapCount.intValue = 0
        lastTapTime.longValue = 0L
        // enabled holds the new value, so the snackbar reports the state after the toggle.
        val enabled = !InjectedFlags.isEnabled()
        InjectedFlags.setEnabled(enabled)
        // showSnackbar suspends until the snackbar is dismissed, so it runs in the composition
        // scope and the click handler returns at once.
        scope.launch {
            ShowSnackbarJob(snackbarHostState, enabled, enabledMessage, disabledMessage).invokeSuspend()
        }
    }
}

/**
 * Shows the total before the enabled count, e.g. eight modules with five switched on reads "8 /
 * 5".
 */
@Composable
private fun CountSummary(moduleCount: Int, availableModuleCount: Int) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(R.string.home_modules),
            modifier = Modifier.fillMaxWidth(),
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = "$moduleCount / $availableModuleCount",
            modifier = Modifier.fillMaxWidth(),
            color = MiuixTheme.colorScheme.onSurface,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun CountValue(appCount: Int) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(R.string.home_apps),
            modifier = Modifier.fillMaxWidth(),
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = appCount.toString(),
            modifier = Modifier.fillMaxWidth(),
            color = MiuixTheme.colorScheme.onSurface,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * The outer Box stacks a large faded icon behind the text; the offset shifts it 24 dp right and 35
 * dp down from the bottom-end corner, and 25% alpha keeps the title readable over it.
 */
@Composable
private fun ModuleStatusCard(
    iconColor: Color,
    isActive: MutableState<Boolean>,
    title: MutableState<String>,
    summary: MutableState<String>,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier.fillMaxSize().offset(24.dp, 35.dp),
            contentAlignment = Alignment.BottomEnd,
        ) {
            Icon(
                imageVector = if (isActive.value) Icons.Rounded.CheckCircle else Icons.Rounded.Cancel,
                contentDescription = null,
                modifier = Modifier.size(150.dp),
                tint = iconColor.copy(alpha = 0.25f),
            )
        }
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // The title colour is the fixed green or red in every theme, unlike the icon, which
            // can follow dynamic colour.
            Text(
                text = title.value,
                modifier = Modifier.fillMaxWidth(),
                color = Color(if (isActive.value) 0xFF36D167 else 0xFFF72727),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = summary.value,
                modifier = Modifier.fillMaxWidth(),
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * The framework version row reads the version state that refreshStatus fills, while the device and
 * Android rows read Build fields at composition.
 */
@Composable
private fun BuildInfo(version: MutableState<String>) {
    Column {
        InfoText(
            label = stringResource(R.string.home_app_version),
            value = "1.1.2 (13)",
        )
        InfoText(
            label = stringResource(R.string.home_framework_version),
            value = version.value,
        )
        InfoText(
            label = stringResource(R.string.home_device),
            value = "${Build.MANUFACTURER} ${Build.MODEL}",
        )
        // The last row sets bottomPadding to 0 so only the card's inside margin closes the card.
        InfoText(
            label = stringResource(R.string.home_android_version),
            value = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            bottomPadding = 0.dp,
        )
    }
}

/**
 * Each row is a label then a value, with 2 dp above the value and bottomPadding, 16 dp by default,
 * separating it from the next label.
 */
@Composable
fun InfoText(
    label: String,
    value: String,
    bottomPadding: Dp = 16.dp,
) {
    Text(
        text = label,
        color = MiuixTheme.colorScheme.onSurface,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )
    Text(
        text = value,
        modifier = Modifier
            .padding(
                top = 2.dp,
                bottom = bottomPadding,
            ),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        fontSize = 13.sp,
    )
}

/**
 * Derives the home status from three signals: LoaderInfo.apiVersion, the scope service connection
 * and isModuleActive. A connection wins over an active module, which wins over inactive, and each
 * branch writes title, summary and isActive together.
 */
fun refreshStatus(
    context: Context,
    version: MutableState<String>,
    title: MutableState<String>,
    summary: MutableState<String>,
    isActive: MutableState<Boolean>,
) {
    var versionCode = LoaderInfo.apiVersion
    val connected = DynamicScopeManager.INSTANCE.isConnected()
    // A positive API version alone counts as active even if isModuleActive is false.
    val active = versionCode > 0 || isModuleActive()
    // Fallback version codes when the real one is not reported
    if (active && versionCode <= 0) {
        versionCode = 82
    }
    if (connected && versionCode < 102) {
        versionCode = 102
    }
    // After the raises above, versionCode stays non-positive only when nothing reports the
    // framework, so "?" appears only with the inactive status.
    version.value = if (versionCode > 0) versionCode.toString() else "?"
    // The connected branch returns early and its summary takes no version argument; the number
    // still shows in the version row.
    if (connected) {
        title.value = context.getString(R.string.home_status_service)
        summary.value = context.getString(R.string.home_status_service_summary)
        isActive.value = true
        return
    }
    if (active) {
        title.value = context.getString(R.string.home_status_active)
        // The derived versionCode, raised value included, is formatted into the active summary.
        summary.value = context.getString(R.string.home_status_active_summary, versionCode)
        isActive.value = true
        return
    }
    // Reached only when there is no connection, no positive API version and no active module;
    // isActive false turns the status card red.
    title.value = context.getString(R.string.home_status_inactive)
    summary.value = context.getString(R.string.home_status_inactive_summary)
    isActive.value = false
}
