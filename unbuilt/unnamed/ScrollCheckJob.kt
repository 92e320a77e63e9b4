/*
 * After the first value, reacts to each change in the list's viewportEndOffset or totalItemsCount.
 * It jumps to index items.size when flagA.getFlagAlias() is true, flagB.getBoolValueTen() is false
 * and the time has reached timeRef.getLongState().
 */
package unnamed

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

class ScrollCheckJob(
    private val listState: LazyListState,
    private val items: ResolvedState<*>,
    private val flagA: MutableState<Boolean>,
    private val flagB: MutableState<Boolean>,
    private val timeRef: MutableState<Long>,
) {

    private fun scrollMetrics(listState: LazyListState): Pair<Int, Int> {
        val layout = listState.layoutInfo
        return layout.viewportEndOffset to layout.totalItemsCount
    }

    suspend fun run() {
        // drop(1) skips the value read when collection starts, so only later layout changes
        // trigger a jump.
        snapshotFlow { scrollMetrics(listState) }.drop(1).collect {
            if (flagA.getFlagAlias() && !flagB.getBoolValueTen() && System.currentTimeMillis() >= timeRef.getLongState()) {
                listState.scrollToItem((items.value as List<ChatItem>).size)
            }
        }
    }

}
