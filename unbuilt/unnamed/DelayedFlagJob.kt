/*
 * Calls setFlagAlias(false) on flag and setFlagDelegate(true) on pending. Inside e(400), it waits
 * until the list reports items and items is non-empty, then jumps to index items.size. It then
 * waits one frame before calling setFlagAlias(true).
 */
package unnamed

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.flow.first

class DelayedFlagJob(
    private val flag: MutableState<Boolean>,
    private val pending: MutableState<Boolean>,
    private val listState: LazyListState,
    private val items: ResolvedState<*>,
) {

    suspend fun run() {
        flag.setFlagAlias(false)
        pending.setFlagDelegate(true)
        e(400) {
                // Wait until the list has laid out items, then jump to the end.
                snapshotFlow {
                    listState.layoutInfo.totalItemsCount to (items.value as Collection<*>).isNotEmpty()
                }.first {
                    it.first > 0 && it.second
                }
                listState.scrollToItem((items.value as List<ChatItem>).size)
                // An empty frame callback suspends until the next frame, so setFlagAlias(true)
                // only runs after a frame has followed the jump.
                withFrameNanos {}
            }
        flag.setFlagAlias(true)
    }

}
