package unnamed

import kotlin.coroutines.coroutineContext

class ChatFooterJob(
    private val scrollState: ListScrollState,
    private val items: ResolvedState,
    private val historyViewModel: HistoryViewModel,
    private val flagAlias: xc7<Any?>,
    private val boolSix: ResolvedState,
    private val boolSeven: ResolvedState,
    private val entryAlias: xc7<Any?>
) {

    suspend fun run() {
        val ctx = coroutineContext
        if (!JobAwaiter.isActive(ctx)) return
        while (true) {
            // Waiting one frame per pass limits the check to once per frame.
            FrameWaiter.awaitFrame { }
            // Close to the top of the list: remember the first visible item as an anchor and load more.
            if (scrollState.layoutInfo().itemCount() > 0 &&
                scrollState.firstVisibleIndex() <= 12 &&
                !AiChatScreenHelpers.getFlagAlias(flagAlias) &&
                AiChatScreenHelpers.getBoolValueSix(boolSix) &&
                !AiChatScreenHelpers.getBoolValueSeven(boolSeven) &&
                AiChatScreenHelpers.getEntryAlias(entryAlias) == null
            ) {
                // getOrNull gives null when the visible index is beyond items, so the anchor key
                // can be null.
                val anchorItem = (items.value as List<*>).getOrNull(scrollState.firstVisibleIndex()) as ChatItem?
                AiChatScreenHelpers.setEntryAlias(entryAlias, ScrollAnchor(anchorItem?.key(), scrollState.firstVisibleOffset()))
                historyViewModel.loadMore()
            }
            if (!JobAwaiter.isActive(ctx)) return
        }
    }
}
