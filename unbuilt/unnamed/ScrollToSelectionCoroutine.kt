package unnamed

import kotlin.math.abs

/**
 * Scrolls the list to the item matching [pendingScrollTarget].
 *
 * Does nothing while there is no target or [items] reports no items.
 * Otherwise looks up in [chatItemsState] the index whose key matches the
 * target's key. If that index is above 0, the list is not scrolling and the
 * first visible index is at most one item away, jumps there with the
 * target's offset and waits one frame. The target is then cleared.
 *
 * @param items                Source of the item count.
 * @param listState            The [LazyListState] of the list.
 * @param pendingScrollTarget  Holds the target; cleared after handling.
 * @param chatItemsState       ResolvedState wrapping List<ChatItem>.
 */
suspend fun CoroutineScope2.scrollToSelection(
    items: ItemCountSource,
    listState: LazyListState,
    pendingScrollTarget: MutableState<ScrollTarget?>,
    chatItemsState: ResolvedState<*>,
) {
    val t = pendingScrollTarget.value
    // Returning early leaves the target in place for a later call.
    if (t == null || items.itemCount() <= 0) return

    val key = t.key
    // A null key gives -1, which fails the index check below, so the target is only cleared.
    val targetIndex = if (key != null) {
        (chatItemsState.value as List<ChatItem>)
            .indexOfFirst { item -> item.key() == key }
    } else {
        -1
    }

    val alreadyNear = !listState.isScrolling &&
            abs(listState.firstVisibleItemIndex - targetIndex) <= 1

    // Index 0 never scrolls. With first visible 5, target 6 scrolls but target 8 does not.
    if (targetIndex > 0 && alreadyNear) {
        listState.scrollToItem(targetIndex, t.offset)

        // Wait for the next frame.
        FrameClock.withFrameMillis { }
    }
    // Cleared whether or not a scroll happened, so each target is handled once.
    pendingScrollTarget.value = null
}
