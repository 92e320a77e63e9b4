package unnamed

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to the given page and suspends until the scroll ends.
 */
suspend fun scrollCoroutine(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
