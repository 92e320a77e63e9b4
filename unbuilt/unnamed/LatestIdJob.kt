/*
 * Watches the user id of the last chat item. Whenever it changes to a new non-null id after the
 * first emission, calls setFlagDelegate(true) on flagRef and jumps the list to index items.size.
 */
package unnamed

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class LatestIdJob(
    private val items: ResolvedState<*>,
    private val listState: LazyListState,
    private val flagRef: MutableState<Boolean>,
) {

    /**
     * Null when the list is empty, the last item is not a UserItem, or its user is null.
     */
    private fun latestItemId(items: ResolvedState<*>): String? = (items.value as List<ChatItem>).lastOrNull().let { item ->
        when (item) {
            is ChatItem.UserItem -> item.user?.id
            else -> null
        }
    }

    suspend fun run() {
        var idRef: String? = null
        var changedRef = true
        snapshotFlow {
            latestItemId(items)
        }.distinctUntilChanged().collect { element ->
            // The first emission only records the current id.
            if (!changedRef && element != null && element != idRef) {
                flagRef.setFlagDelegate(true)
                listState.scrollToItem((items.value as List<ChatItem>).size)
            }
            idRef = element
            changedRef = false
        }
    }

}
