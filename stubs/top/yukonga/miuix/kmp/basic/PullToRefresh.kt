// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: PullToRefresh, PullToRefreshState,
// rememberPullToRefreshState), which is not served. Built on material3's pull-to-refresh.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

@OptIn(ExperimentalMaterial3Api::class)
class PullToRefreshState internal constructor(internal val state: androidx.compose.material3.pulltorefresh.PullToRefreshState)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberPullToRefreshState(): PullToRefreshState {
    val state = androidx.compose.material3.pulltorefresh.rememberPullToRefreshState()
    return remember(state) { PullToRefreshState(state) }
}

/**
 * Pulling [content] down at its top calls [onRefresh]; while pulling, and while [isRefreshing], an
 * indicator with a text shows above it. [refreshTexts]: pull, release, refreshing (a fourth, shown
 * by Miuix once done, is not used here).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefresh(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    pullToRefreshState: PullToRefreshState = rememberPullToRefreshState(),
    refreshTexts: List<String> = emptyList(),
    content: @Composable () -> Unit,
) {
    val state = pullToRefreshState.state
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = state,
        indicator = {
            val fraction = state.distanceFraction
            if (isRefreshing || fraction > 0f) {
                Column(Modifier.align(Alignment.TopCenter).padding(top = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    PullToRefreshDefaults.Indicator(state = state, isRefreshing = isRefreshing)
                    val text = refreshTexts.getOrNull(if (isRefreshing) 2 else if (fraction >= 1f) 1 else 0)
                    if (text != null) Text(text, color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 14.sp)
                }
            }
        },
    ) { content() }
}
