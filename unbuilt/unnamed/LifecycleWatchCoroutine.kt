package unnamed

import kotlinx.coroutines.flow.first

/**
 * Watches the interactions of [state] and toggles [isAtBottomFlag]:
 * a drag start cancels any pending check and immediately sets the flag to
 * true; a press start or drag stop launches a check coroutine that waits up
 * to 1500ms for scrolling to stop and then sets the flag to false.
 *
 * @param state            Current [LazyListState].
 * @param isAtBottomFlag   MutableState<Boolean> toggled as described above.
 */
suspend fun CoroutineScope2.lifecycleWatch(
    state: LazyListState,
    isAtBottomFlag: MutableState<Boolean>,
) {
    var prevCheck: BackgroundJob? = null
    state.interactionSource.interactions.collect { interaction ->
        when (interaction) {
            is DragStartInteraction -> {
                // A check started before the drag cannot clear the flag mid-drag.
                prevCheck?.cancel()
                prevCheck = null
                isAtBottomFlag.value = true
            }

            is PressStartInteraction, is DragStopInteraction -> {
                // Only launch a check coroutine if none is currently active.
                if (prevCheck == null || !prevCheck!!.isActive) {
                    // Launched in the outer scope so collection continues. At most one check is
                    // active at a time.
                    prevCheck = CoroutineBuilders.launch(this@lifecycleWatch) {
                        Delay.withTimeoutOrNull(1500) {
                            snapshotOf { isActiveCheck(state) }.first { !it }
                        }
                        // Reached whether the block finishes or the 1500ms timeout expires. It is
                        // skipped only when a drag start cancels the check.
                        isAtBottomFlag.value = false
                    }
                }
            }
        }
    }
}

/**
 * Returns true while [state] is scrolling.
 */
private fun isActiveCheck(state: LazyListState): Boolean {
    return state.isScrolling
}
