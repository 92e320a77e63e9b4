/*
 * Draws the storage page from a StorageState snapshot: an overview card with app, data, cache and
 * device sizes, then two cards of entries that can each be cleared. The composable keeps only
 * which entry is awaiting confirmation. Refresh, clear and back go up through StorageActions, and
 * the caller shows progress by sending a new state with isRefreshing or clearingKey set. Entries
 * marked needsConfirm go through a dialog first; the rest are cleared on the first tap.
 */
package unnamed

import me.yun.lspilot.R
import android.text.format.Formatter
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.icons.useful.Back
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.overScrollVertical

/** 存储页面的统计结果, 大小均为字节. */
data class StorageState(
    val appSize: Long = 0L,
    val dataSize: Long = 0L,
    val cacheSize: Long = 0L,
    val categories: List<StorageEntry> = emptyList(),
    val cacheDetails: List<StorageEntry> = emptyList(),
    val totalStorage: Long = 0L,
    val usedStorage: Long = 0L,
    val availableStorage: Long = 0L,
    // 正在清除的项的 key; 清除期间所有清除按钮都不可点.
    val clearingKey: String? = null,
    val isRefreshing: Boolean = false,
    val hasError: Boolean = false,
)

/** 可单独清除的一项; [needsConfirm] 的项 (终端环境, 聊天记录) 是用户数据, 清除前先确认. */
data class StorageEntry(
    val key: String,
    val titleRes: Int,
    val descriptionRes: Int,
    val size: Long,
    val needsConfirm: Boolean,
)

/**
 * Plain holder for the page's three callbacks; onClearCache receives a StorageEntry key, not a
 * title or position.
 */
class StorageActions(
    val onDismiss: () -> Unit,
    val onRefresh: () -> Unit,
    val onClearCache: (String) -> Unit,
)

@Composable
fun storageScreen(state: StorageState, actions: StorageActions) {
    val scrollBehavior = MiuixScrollBehavior()
    /**
     * The entry waiting for the user's confirmation; a non-null value opens the dialog below.
     */
    var confirming by remember { mutableStateOf<StorageEntry?>(null) }
    /**
     * Routes every clear tap from both cards: entries that need confirmation are parked in
     * confirming, and all others go straight to onClearCache with their key.
     */
    val onClear: (StorageEntry) -> Unit = { entry ->
        if (entry.needsConfirm) confirming = entry else actions.onClearCache(entry.key)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.storage_title),
                navigationIcon = {
                    IconButton(onClick = actions.onDismiss) { Icon(MiuixIcons.Useful.Back, contentDescription = null) }
                },
                actions = {
                    IconButton(onClick = actions.onRefresh, enabled = !state.isRefreshing) {
                        // The button around this icon is disabled while state.isRefreshing is
                        // true, so it cannot be tapped again until the caller clears that flag.
                        Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.storage_refresh))
                    }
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
            item(key = "overview") {
                Card(modifier = Modifier.padding(horizontal = 12.dp).padding(top = 12.dp)) {
                    BasicComponent(title = stringResource(R.string.storage_app_size), summary = formatSize(state.appSize))
                    BasicComponent(title = stringResource(R.string.storage_data_size), summary = formatSize(state.dataSize))
                    BasicComponent(title = stringResource(R.string.storage_cache_size), summary = formatSize(state.cacheSize))
                    // Used, total and available bytes are each formatted and passed to one summary
                    // string, in that argument order.
                    BasicComponent(
                        title = stringResource(R.string.storage_device),
                        summary = stringResource(
                            R.string.storage_device_summary,
                            formatSize(state.usedStorage),
                            formatSize(state.totalStorage),
                            formatSize(state.availableStorage),
                        ),
                    )
                }
                // Refreshing wins over an error: with both flags true only the refreshing text
                // shows, and with neither flag no status line is drawn.
                val status = when {
                    state.isRefreshing -> stringResource(R.string.storage_refreshing)
                    state.hasError -> stringResource(R.string.storage_error)
                    else -> null
                }
                if (status != null) {
                    Text(
                        text = status,
                        modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        fontSize = 14.sp,
                    )
                }
            }
            item(key = "categories") {
                SmallTitle(text = stringResource(R.string.storage_section_data))
                // Both sections use the same card and the same clear handler; they differ only in
                // which list they show.
                StorageEntryCard(state.categories, state.clearingKey, onClear)
            }
            item(key = "cache") {
                SmallTitle(text = stringResource(R.string.storage_section_cache))
                StorageEntryCard(state.cacheDetails, state.clearingKey, onClear)
            }
        }
    }

    /**
     * Copied to a local val so the dialog reads one stable value, and the clear button can still
     * use its key after confirming is reset to null.
     */
    val pending = confirming
    /**
     * The dialog stays in the composition and is shown or hidden through show. Its summary names
     * the pending entry's title and is null when nothing is pending.
     */
    SuperDialog(
        show = pending != null,
        title = stringResource(R.string.storage_clear_confirm_title),
        summary = pending?.let { stringResource(R.string.storage_clear_confirm_message, stringResource(it.titleRes)) },
        onDismissRequest = { confirming = null },
    ) {
        Row {
            TextButton(
                text = stringResource(R.string.storage_cancel),
                onClick = { confirming = null },
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Clear closes the dialog first, then passes the entry's key to onClearCache. The key
            // is still there because pending was read before confirming changed.
            TextButton(
                text = stringResource(R.string.storage_clear),
                onClick = {
                    confirming = null
                    if (pending != null) actions.onClearCache(pending.key)
                },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Each entry row shows its formatted size and a clear button. While clearingKey is set every
 * button is disabled, and the row whose key matches it shows the clearing label instead of clear.
 */
@Composable
private fun StorageEntryCard(entries: List<StorageEntry>, clearingKey: String?, onClear: (StorageEntry) -> Unit) {
    Card(modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 12.dp)) {
        entries.forEach { entry ->
            BasicComponent(
                title = stringResource(entry.titleRes),
                summary = stringResource(entry.descriptionRes),
                rightActions = {
                    Text(
                        text = formatSize(entry.size),
                        modifier = Modifier.padding(horizontal = 8.dp).align(Alignment.CenterVertically),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        fontSize = 14.sp,
                    )
                    TextButton(
                        text = stringResource(if (clearingKey == entry.key) R.string.storage_clearing else R.string.storage_clear),
                        onClick = { onClear(entry) },
                        enabled = clearingKey == null,
                    )
                },
            )
        }
    }
}

/**
 * Composable only because it reads LocalContext; Formatter.formatShortFileSize returns a short,
 * locale-aware string with a unit, so raw byte counts never appear.
 */
@Composable
private fun formatSize(bytes: Long): String = Formatter.formatShortFileSize(LocalContext.current, bytes)
