package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class ChatFooterJob(
    private val scrollState: LazyListState,
    private val items: State<List<ChatItem>>,
    private val historyViewModel: HistoryViewModel,
    private val flagAlias: MutableState<Boolean>,
    private val boolSix: State<Boolean>,
    private val boolSeven: State<Boolean>,
    private val entryAlias: MutableState<ScrollAnchor?>
) {

    suspend fun run() {
        val ctx = coroutineContext
        if (!ctx.isActive) return
        while (true) {
            // Waits (asking for no frames) until the list is close to the top; the check runs again
            // whenever the scroll position or one of the flags changes.
            snapshotFlow {
                scrollState.layoutInfo.totalItemsCount > 0 &&
                    scrollState.firstVisibleItemIndex <= 12 &&
                    !flagAlias.value &&
                    boolSix.value &&
                    !boolSeven.value &&
                    entryAlias.value == null
            }.first { it }
            // Close to the top of the list: remember the first visible item as an anchor and load more.
            // getOrNull gives null when the visible index is beyond items, so the anchor key can be
            // null.
            val anchorItem = items.value.getOrNull(scrollState.firstVisibleItemIndex)
            entryAlias.value = ScrollAnchor(anchorItem?.key, scrollState.firstVisibleItemScrollOffset)
            historyViewModel.loadMore()
            if (!ctx.isActive) return
        }
    }
}
