/*
 * Shows a diagnostic screen for the main-thread block records that BlockTracer collects: a summary
 * card, one card per hotspot sorted by hit count, and one card per record. BlockTracer is not
 * observable, so the screen reads a counter named refresh that a LaunchedEffect bumps every
 * second. Each bump recomposes the screen, which then fetches records, hotspots, status and
 * blocked ratio again. The bar actions either reset the tracer and bump the counter, or pass log
 * export to LogShareHelper. When rememberBlurState yields a state, the list is registered as the
 * haze source that the bar blurs.
 */
package unnamed

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.HorizontalDivider
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.utils.overScrollVertical

@Composable
fun BlockTracerScreen() {
    val nav = LocalNavigator.current
    val scrollBehavior = MiuixScrollBehavior()
    val ctx = LocalContext.current
    // bg doubles as the blur switch: the bar colour, the BlurredBar call and the Box modifier all
    // take their blur-off path when it is null.
    val bg = rememberBlurState(LocalBlurEnabled.current)
    // With blur on the bar is transparent so the blurred content shows through; without it it uses
    // the surface colour.
    val containerColorValue = if (bg != null) Color.Transparent else MaterialTheme.colorScheme.surface
    // tracer is only a local alias for the BlockTracer object, so tracer.x and BlockTracer.x below
    // reach the same state.
    val tracer = BlockTracer
    // 打开本页时启动 8ms 采样（连同导出报告用的 PerfMetrics；都只启动一次）。BlockTracer 不是可观察的
    // 状态：页面每秒重读一次，重置后立即重读。
    remember {
        // A key-less remember runs its block on the first composition of this screen instance, not
        // on the recompositions that refresh triggers.
        BlockTracer.start()
        PerfMetrics.start()
    }
    // Only changes to this value matter; its number is never shown or compared.
    var refresh by remember { mutableIntStateOf(0) }
    // Keyed on Unit, the loop starts once when the screen enters composition. It is cancelled when
    // the screen leaves, because delay is a cancellable suspension point.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            refresh++
        }
    }
    // The let reads refresh, and this is the only place it is read, so it is what subscribes this
    // composable to the counter. Without this read, neither the ticks nor the reset would trigger
    // recomposition.
    val records = refresh.let { tracer.getRecords() }
    // A hotspot with more hits comes first; the sort is stable, so entries with equal counts keep
    // the map's iteration order.
    val hotspots = tracer.getHotspots().entries.sortedByDescending { it.value.count }
    // remember compares keys with equals, so the maximum is recomputed only when getRecords
    // returns a list that differs from the previous one. An empty list yields 0.0, which the
    // summary shows as "0".
    val maxDuration = remember(records) { records.maxOfOrNull { it.durationMs } ?: 0.0 }

    Scaffold(
        topBar = {
            BlurredBar(bg, progress = { scrollBehavior.state.collapsedFraction }) {
                TopAppBar(
                    title = stringResource(R.string.block_tracer_title),
                    color = containerColorValue,
                    navigationIcon = {
                        IconButton(onClick = { nav.back() }) {
                            // No content description is given, so screen readers announce this
                            // button without a label.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        Text(
                            stringResource(R.string.block_tracer_reset),
                            modifier = Modifier
                                .clickable {
                                    BlockTracer.reset()
                                    refresh++
                                }
                                .padding(end = 12.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 13.sp
                        )
                        Text(
                            stringResource(R.string.block_tracer_export_logs),
                            modifier = Modifier
                                .clickable {
                                    // The context captured from LocalContext at composition time
                                    // is handed to the export, which runs on the click, not during
                                    // composition.
                                    LogShareHelper.exportLogsToDownloads(ctx)
                                }
                                .padding(end = 12.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 13.sp
                        )
                    },
                    scrollBehavior = scrollBehavior
                )
            }
        },
        contentWindowInsets = WindowInsets.systemBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)
    ) { padding ->
        val layoutDir = androidx.compose.ui.platform.LocalLayoutDirection.current
        // The content is registered for the bar's blur only when blur is on; otherwise the box adds
        // nothing.
        Box(
            modifier = if (bg != null) Modifier.hazeSource(bg) else Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Start, end and top come from the Scaffold padding, which holds the bar height and
            // the horizontal system-bar and cutout insets. Bottom is taken straight from the
            // navigation bar, because contentWindowInsets keeps only the horizontal sides.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .overScrollVertical(),
                contentPadding = PaddingValues(
                    start = 12.dp + padding.calculateStartPadding(layoutDir),
                    top = 12.dp + padding.calculateTopPadding(),
                    end = 12.dp + padding.calculateEndPadding(layoutDir),
                    bottom = with(LocalDensity.current) {
                        // getBottom returns pixels and toDp converts them at the current density,
                        // e.g. 126 px at density 2.625 is 48 dp, giving 60 dp of bottom padding
                        // after the extra 12 dp.
                        WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).getBottom(this).toDp()
                    } + 12.dp
                )
            ) {
                item {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        colors = CardDefaults.defaultColors()
                    ) {
                        // The maximum duration is formatted with no decimals, e.g. 16.6 ms becomes
                        // "17".
                        Text(
                            stringResource(R.string.block_tracer_summary, records.size, "%.0f".format(maxDuration), hotspots.size),
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp
                        )
                        // A stopped tracer is shown in the primary colour so it stands out; a
                        // running tracer uses the ordinary onSurface colour.
                        Text(
                            stringResource(R.string.block_tracer_status, if (tracer.isStarted()) stringResource(R.string.block_tracer_status_started) else stringResource(R.string.block_tracer_status_stopped)),
                            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                            color = if (tracer.isStarted()) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.primary,
                            fontSize = 13.sp
                        )
                        // The ratio is scaled to a whole percent, e.g. 0.456 becomes "46". The
                        // same string is parsed back below to choose the colour.
                        val pct = "%.0f".format(tracer.getBlockedRatio() * 100)
                        // The suppressed marker is appended only while isSuppressed is true,
                        // otherwise an empty string fills that slot. The line turns primary only
                        // when the percent exceeds 40 and at most one record exists: 46% with 0
                        // records is highlighted, 46% with 3 records is not. An unparsable percent
                        // counts as 0.
                        Text(
                            stringResource(R.string.block_tracer_blocked_ratio,
                                pct,
                                if (tracer.isSuppressed()) "⚠${stringResource(R.string.block_tracer_suppressed)}" else "",
                                records.size),
                            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                            color = if ((pct.toIntOrNull() ?: 0) > 40 && records.size <= 1) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                            fontSize = 13.sp
                        )
                        // This last card line carries the bottom padding that closes the summary
                        // card.
                        Text(
                            stringResource(R.string.block_tracer_hint),
                            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
                            color = MaterialTheme.colorScheme.outline,
                            fontSize = 13.sp
                        )
                    }
                }

                item {
                    Text(
                        stringResource(R.string.block_tracer_hotspots, hotspots.size),
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 6.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp
                    )
                }

                // With no hotspots, a faint divider stands in for the list so the records header
                // below stays visually separated.
                if (hotspots.isEmpty()) {
                    item {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 16.dp),
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
                        )
                    }
                } else {
                    // Each map entry is destructured into its key string, shown as the card title,
                    // and its hotspot value.
                    items(hotspots) { (key, hotspot) ->
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 12.dp),
                            colors = CardDefaults.defaultColors()
                        ) {
                            Text(
                                key,
                                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 13.sp
                            )
                            // Total blocked time is shown with one decimal beside the hit count,
                            // e.g. 3 hits and 48.25 ms give "48.2" or "48.3" depending on
                            // rounding.
                            Text(
                                stringResource(R.string.block_tracer_hotspot_stats, hotspot.count, "%.1f".format(hotspot.totalMs)),
                                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
                                color = MaterialTheme.colorScheme.outline,
                                fontSize = 12.sp
                            )
                        }
                    }
                }

                item {
                    Text(
                        stringResource(R.string.block_tracer_records, records.size),
                        modifier = Modifier.padding(start = 4.dp, top = 10.dp, bottom = 6.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp
                    )
                }

                // Records appear in the order getRecords returns them; no sorting is applied here.
                items(records) { record ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        colors = CardDefaults.defaultColors()
                    ) {
                        /**
                         * record.ts is treated as epoch milliseconds and shown in the device's
                         * default time zone. Locale.US keeps the clock digits ASCII. A new
                         * formatter is built for each record on each composition.
                         */
                        val dt = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(record.ts))
                        Text(
                            "$dt · ${"%.1f".format(record.durationMs)}ms · ${record.screen}",
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp
                        )
                        // Prefer the first frame from the app's own package, else the topmost frame
                        val top = record.stack.firstOrNull { it.contains("me.yun.lspilot") || it.startsWith("unnamed.") }
                                ?: record.stack.firstOrNull()
                        /**
                         * An empty stack leaves top null, so the frame line is skipped and the
                         * card ends with the header line, which has no bottom padding.
                         */
                        if (top != null) {
                            Text(
                                "↳ $top",
                                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
                                color = MaterialTheme.colorScheme.outline,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
