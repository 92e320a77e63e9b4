package unnamed

import java.util.concurrent.CancellationException

/**
 * Animates [listState] to the index held in [index].
 *
 * Behavior:
 *  1. Call [LazyListState.animateScrollToItem]; if it is cancelled, stop here.
 *  2. If the list is still attached, call [LazyListState.scrollToItem] so the
 *     final position is deterministic.
 *  3. Set [hasScrolledFlag] to `true`.
 */
suspend fun safeCancelScroll(
    listState: LazyListState,
    index: ResolvedState<Int>,
    hasScrolledFlag: MutableState<Boolean>,
) {
    // On cancellation the return skips both the snap and the flag, so the flag keeps its value.
    try {
        listState.animateScrollToItem(index.value)
    } catch (e: CancellationException) {
        // Scroll cancelled — nothing else to do.
        return
    }
    if (listState.isAttached) {
        // The index is read again here, so a change during the animation is honoured.
        listState.scrollToItem(index.value)
    }
    hasScrolledFlag.value = true
}
