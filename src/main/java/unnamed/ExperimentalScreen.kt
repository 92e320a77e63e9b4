/*
 * Builds the settings screen for the realtime performance overlay: a blur-aware top bar with a
 * back button, an explanation card, and a card whose switch turns the overlay on and off. The
 * switch keeps the saved preference in ModuleSettings, the running PerfOverlayManager2 and
 * BridgeServer in step, and mirrors them in the local experimentalFlag state. While that flag is
 * on, two rows open the metrics and config bottom sheets. Each sheet's visibility lives in its own
 * boolean, which that sheet's dismiss callback clears. On first composition a launched effect
 * starts the manager if the preference was saved on but the manager is not running.
 */
package unnamed

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.hazeSource
import me.yun.lspilot.R
import me.yun.lspilot.bridge.binder.BridgeServer
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.extra.SuperSwitch
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.overScrollVertical

/**
 * Reads the navigator, the blur setting and the context from composition locals, so it has to be
 * composed under providers for them.
 */
@Composable
internal fun ExperimentalScreen() {
  val navigationCallback = LocalNavigator.current
  val scrollBehavior = MiuixScrollBehavior()
  // This is null when blur is off, and every blur-dependent choice below keys off that null: the
  // bar color, the BlurredBar source and the hazeSource on the Box.
  val backgroundSource = rememberBlurState(LocalBlurEnabled.current)
  // The top bar is transparent when blur is on, so the blurred content shows through.
  val containerColor = if (backgroundSource != null) Color.Transparent else MiuixTheme.colorScheme.surface
  // Starts true if the preference is on or the manager is already running, so a running manager
  // with the preference off still shows the switch as on. remember keeps the value across
  // recompositions, but not after the screen leaves composition.
  var experimentalFlag by remember { mutableStateOf(ModuleSettings.isRealtimePerfOverlayEnabled() || PerfOverlayManager2.isInitialized()) }
  val context = LocalContext.current
  // Both sheet flags start hidden. The rows below are the only code that sets them, and the
  // sheets' dismiss callbacks are the only code that clears them.
  var configSheetVisible by remember { mutableStateOf(false) }
  var metricsSheetVisible by remember { mutableStateOf(false) }

  // Start the overlay manager when the preference is on but the manager is not running yet.
  LaunchedEffect(Unit) {
    // Keyed on Unit, so this runs once each time the screen enters composition. The isInitialized
    // check stops a second entry from starting the manager again.
    if (ModuleSettings.isRealtimePerfOverlayEnabled()) {
      if (!PerfOverlayManager2.isInitialized()) {
        // The application is passed rather than the screen's context, so the manager is not handed
        // this screen's context.
        PerfOverlayManager2.init(context.applicationContext as Application)
        // In this branch the flag was already true, because the preference being on made its
        // initial value true.
        experimentalFlag = true
      }
    }
  }

  // Content insets cover only the horizontal sides of the system bars and cutout. The bottom inset
  // is added by hand in the list's content padding.
  Scaffold(
      topBar = {
        BlurredBar(backgroundSource, progress = { scrollBehavior.state.collapsedFraction }) {
          TopAppBar(
              title = stringResource(R.string.experimental_title),
              color = containerColor,
              navigationIcon = {
                NavigationIconButton(onClick = { navigationCallback.back() }) { BackIcon() }
              },
              scrollBehavior = scrollBehavior
          )
        }
      },
      contentWindowInsets = WindowInsets.systemBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)
  ) { padding ->
    val layoutDirection = LocalLayoutDirection.current
    // This Box is the haze source that BlurredBar blurs behind the top bar. When blur is off it
    // gets a plain Modifier.
    Box(
        modifier = if (backgroundSource != null) Modifier.hazeSource(backgroundSource) else Modifier
    ) {
      // nestedScroll feeds list scrolling into scrollBehavior. Its collapsedFraction drives both
      // the top bar and the blur progress.
      LazyColumn(
          modifier = Modifier.fillMaxSize().nestedScroll(scrollBehavior.nestedScrollConnection).overScrollVertical(),
          contentPadding = PaddingValues(
              start = padding.calculateStartPadding(layoutDirection) + 12.dp,
              top = padding.calculateTopPadding() + 12.dp,
              end = padding.calculateEndPadding(layoutDirection) + 12.dp,
              // Keep the last item clear of the navigation bar.
              bottom = with(LocalDensity.current) {
                // getBottom returns pixels and toDp converts them at the current density. For
                // example, a 63px navigation bar at density 2.625 gives 24dp, so the bottom
                // padding becomes 36dp.
                WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).getBottom(this).toDp()
              } + 12.dp
          )
      ) {
        item { ExperimentalHeader() }
        item {
          Card(
              modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
              colors = CardDefaults.defaultColors()
          ) {
            // Unchecking clears the preference and releases the manager. That way the launched
            // effect does not start the manager again on the next visit to the screen.
            SuperSwitch(
                checked = experimentalFlag,
                onCheckedChange = { checked ->
                  val app = context.applicationContext as Application
                  if (checked) {
                    // The preference is saved before the manager starts, and the switch state
                    // changes last. Connected hosts get the same switch (2001).
                    ModuleSettings.setRealtimePerfOverlayEnabled(true)
                    PerfOverlayManager2.init(app)
                    BridgeServer.setRealtimePerfOverlay(true)
                    experimentalFlag = true
                  } else {
                    ModuleSettings.setRealtimePerfOverlayEnabled(false)
                    PerfOverlayManager2.release()
                    BridgeServer.setRealtimePerfOverlay(false)
                    experimentalFlag = false
                  }
                },
                title = stringResource(R.string.perf_overlay_title),
                summary = stringResource(R.string.perf_overlay_summary)
            )
            // The two rows show only while the flag is on. Hiding them does not close a sheet that
            // is already open, because sheet visibility is held separately.
            if (experimentalFlag) {
              SuperArrow(
                  title = stringResource(R.string.perf_overlay_metrics_title),
                  summary = stringResource(R.string.perf_overlay_metrics_summary),
                  onClick = { metricsSheetVisible = true }
              )
              SuperArrow(
                  title = stringResource(R.string.perf_overlay_config_title),
                  summary = stringResource(R.string.perf_overlay_config_summary),
                  onClick = { configSheetVisible = true }
              )
            }
          }
        }
      }
    }
    // The sheets sit inside the Scaffold content but outside the Box, so they are not part of the
    // blur source. Each sheet takes its visibility flag and a callback that sets it to false.
    PerfOverlayConfigBottomSheetKt.PerfOverlayConfigBottomSheet(configSheetVisible, { configSheetVisible = false }, currentComposer, 0)
    PerfOverlayMetricsSheet.PerfOverlayMetricsBottomSheet(metricsSheetVisible, { metricsSheetVisible = false }, currentComposer, 0)
  }
}

// The screen's own lambdas (ExperimentalScreenSingletons holds the compiler's copy of them).

@Composable
private fun BackIcon() {
  // Tinted with onSurface so the icon follows the theme's color scheme.
  Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = MiuixTheme.colorScheme.onSurface)
}

/** Full-width card, 12dp above the next item, with the 13sp explanation text padded 16dp. */
@Composable
private fun ExperimentalHeader() {
  Card(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), colors = CardDefaults.defaultColors()) {
    Text(stringResource(R.string.experimentalCardText), Modifier.padding(16.dp), color = MiuixTheme.colorScheme.onSurface, fontSize = 13.sp)
  }
}
