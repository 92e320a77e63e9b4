/*
 * Renders the feature extensions screen as a top bar with a back button above a scrolling list.
 * The list holds one card with one arrow row per entry in the UI state. Tapping a row passes that
 * entry's key to onNavigate. The top bar collapses together with the list through a shared scroll
 * behavior.
 */
package unnamed

import me.yun.lspilot.R
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.icons.useful.Back
import top.yukonga.miuix.kmp.utils.overScrollVertical

/**
 * Holds only callbacks and no state, so the caller decides what going back and navigating to a key
 * actually do.
 */
class FeatureExtensionsActions(
    val onBack: () -> Unit,
    val onNavigate: (String) -> Unit,
)

@Composable
fun FeatureExtensionsContent(uiState: FeatureExtensionsUiState, actions: FeatureExtensionsActions) {
    /**
     * The same behavior goes to the top bar and, through nestedScrollConnection, to the list, so
     * scrolling the list drives the bar's collapse.
     */
    val scrollBehavior = MiuixScrollBehavior()
    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.feature_extensions_title),
                navigationIcon = {
                    IconButton(onClick = actions.onBack) { Icon(MiuixIcons.Useful.Back, contentDescription = null) }
                },
                scrollBehavior = scrollBehavior,
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .overScrollVertical(),
            contentPadding = padding,
        ) {
            // All rows sit inside one lazy item keyed "entries", so the card is composed as a
            // single unit rather than per row.
            item(key = "entries") {
                Card(modifier = Modifier.padding(12.dp)) {
                    // Rows appear in the order of uiState.entries; an empty list leaves the card
                    // with no rows.
                    uiState.entries.forEach { entry ->
                        SuperArrow(
                            title = stringResource(entry.titleRes),
                            summary = stringResource(entry.summaryRes),
                            onClick = { actions.onNavigate(entry.key) },
                        )
                    }
                }
            }
        }
    }
}
