/*
 * Keeps a lazy chat list pinned to its bottom as content grows, in one long frame loop. On each
 * frame where isBottom is set and the current time has reached timeRef, it looks for the item
 * keyed "chat_bottom_sentinel". If that item is missing or far below the viewport, it jumps to the
 * end; otherwise it scrolls by a rate-limited amount. When nothing needs following, it suspends on
 * a snapshot flow of needsFollow instead of requesting frames.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class ChatAutoScrollJob(
    private val listState: LazyListState,
    private val density: Density,
    private val isBottom: State<Boolean>,
    private val timeRef: MutableState<Long>,
    private val items: State<List<ChatItem>>,
) {

    /**
     * True when isBottom is set and the sentinel is either not visible or ends past the viewport
     * height; for example, offset 900, size 200 and viewport 1000 give 1100 > 1000, so true.
     */
    private fun needsFollow(): Boolean {
        if (!isBottom.value) return false
        val layout = listState.layoutInfo
        val sentinel = layout.visibleItemsInfo.firstOrNull { it.key == "chat_bottom_sentinel" } ?: return true
        return sentinel.offset + sentinel.size > layout.viewportEndOffset - layout.viewportStartOffset
    }

    suspend fun run() {
        var lastFrameTime = 0L
        if (!coroutineContext.isActive) {
            return
        }
        var frameTime = withFrameNanos { it }
        while (true) {
            // Seconds since the previous frame, clamped to 0..0.05: a 16 ms gap gives 0.016, a 200
            // ms stall gives 0.05, and the first frame after a wait assumes 1/60.
            val frameDelta = when {
                lastFrameTime == 0L ->
                    1f / 60f
                else ->
                    ((frameTime - lastFrameTime) / 1_000_000_000f).coerceIn(0f, 0.05f)
            }
            if (isBottom.value && System.currentTimeMillis() >= timeRef.value) {
                val layout = listState.layoutInfo
                val sentinel = layout.visibleItemsInfo.firstOrNull { it.key == "chat_bottom_sentinel" }
                val viewportHeight = layout.viewportEndOffset - layout.viewportStartOffset
                when {
                    // The sentinel is not among the visible items, so jump straight to index
                    // items.value.size rather than scroll.
                    sentinel == null ->
                        listState.scrollToItem(items.value.size)
                    else -> {
                        val distanceToItemEnd = (sentinel.offset + sentinel.size - viewportHeight).toFloat()
                        when {
                            // A non-positive distance means the sentinel already ends inside the
                            // viewport.
                            distanceToItemEnd <= 0f -> Unit
                            // Too far below the viewport: jump instead of scrolling smoothly.
                            distanceToItemEnd > (layout.viewportEndOffset - layout.beforeContentPadding) * 0.35f ->
                                listState.scrollToItem(items.value.size)
                            else -> {
                                // Only distances up to 35% of viewportEndOffset minus the top
                                // padding get here; with an end offset of 1000 and no padding,
                                // anything over 350 px jumped instead.
                                val scrollAmount = limitRate(
                                    amount = distanceToItemEnd,
                                    dt = frameDelta,
                                    density = density.density,
                                )
                                when {
                                    scrollAmount <= 0f -> Unit
                                    else ->
                                        try {
                                            listState.scroll { scrollBy(scrollAmount) }
                                        } catch (e: CancellationException) {
                                            if (!coroutineContext.isActive) {
                                                throw e
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
            lastFrameTime = frameTime
            if (!coroutineContext.isActive) {
                return
            }
            // Nothing to follow (not at the bottom, or the sentinel fully in view): wait without
            // asking for frames until that changes, then count the next frame as a first one.
            if (!needsFollow()) {
                snapshotFlow { needsFollow() }.first { it }
                lastFrameTime = 0L
            }
            frameTime = withFrameNanos { it }
        }
    }

}
