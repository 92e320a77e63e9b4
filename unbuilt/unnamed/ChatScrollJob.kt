/*
 * Scrolls the chat list to its end each time a boolean read from checkState turns from true to
 * false. run feeds that value through a flow of distinct values into a collector. The collector
 * keeps the previous value in a shared BooleanRef to detect the falling edge. It scrolls only when
 * getFlagAlias is true and getBoolValueTen is false.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ChatScrollJob(
    private val checkState: ResolvedState,
    private val scrollState: ListScrollState,
    private val items: ResolvedState,
    private val flagAlias: xc7<Any?>,
    private val boolTen: xc7<Any?>
) {

    suspend fun run() {
        // Starts false, so the first value emitted can never count as a falling edge.
        val flag = Ref.BooleanRef()
        val flow = observeState { checkLoading(checkState) }.distinctValues()
        flow.collect(ChatScrollCollector(flag, scrollState, items, flagAlias, boolTen))
    }

    private fun checkLoading(state: ResolvedState): Boolean {
        return AiChatScreenHelpers.getBoolValueFive(state)
    }

    private class ChatScrollCollector(
        private val flag: Ref.BooleanRef,
        private val scrollState: ListScrollState,
        private val items: ResolvedState,
        private val flagAlias: xc7<Any?>,
        private val boolTen: xc7<Any?>
    ) : DragInteractionCollector {

        override suspend fun emit(value: Any) {
            scrollToBottomLoop(value as Boolean)
        }

        private suspend fun scrollToBottomLoop(loading: Boolean) {
            val wasSet = flag.element
            val justFinished = wasSet && !loading
            flag.element = loading
            if (!justFinished) return
            if (!AiChatScreenHelpers.getFlagAlias(flagAlias) || AiChatScreenHelpers.getBoolValueTen(boolTen)) return
            // For up to 600 ms, keep jumping to the end until the bottom sentinel is fully in view.
            val deadline = System.currentTimeMillis() + 600L
            while (System.currentTimeMillis() < deadline) {
                val layoutInfo = scrollState.layoutInfo()
                val sentinel = layoutInfo.visibleItems().firstOrNull { (it.key as? String) == "chat_bottom_sentinel" }
                val viewportBottom = layoutInfo.viewportEnd() - layoutInfo.bottomPadding()
                // For example, sentinel offset 900 and size 20 against viewport end 1000 and
                // padding 40 gives 920 - 960 = -40, so the loop stops; a missing sentinel never
                // counts as in view.
                val overflow = if (sentinel == null) Float.MAX_VALUE else (sentinel.offset + sentinel.size - viewportBottom).toFloat()
                if (overflow <= 0f) break
                scrollState.scrollToItem((items.value as List<*>).size)
                FrameWaiter.awaitFrame { }
            }
        }
    }
}
