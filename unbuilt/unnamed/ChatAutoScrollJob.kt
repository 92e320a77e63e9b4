package unnamed

import androidx.compose.runtime.withFrameNanos
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

class ChatAutoScrollJob(
    private val listState: LazyListState,
    private val density: UnitConverter,
    private val isBottom: ResolvedState<*>,
    private val timeRef: MutableState<Long>,
    private val items: ResolvedState<*>,
) {

    suspend fun run() {
        var lastFrameTime = 0L
        // Returns before waiting for any frame if the job is already cancelled.
        if (!coroutineContext.isActive) {
            return
        }
        var frameTime = withFrameNanos { it }
        while (true) {
            // Seconds since the last frame, assuming 60 fps on the first pass. The cap stops a
            // long stall from causing one big step; for example, a 200 ms gap counts as 0.05 s.
            val frameDelta = when {
                lastFrameTime == 0L ->
                    1f / 60f
                else ->
                    ((frameTime - lastFrameTime) / 1_000_000_000f).coerceIn(0f, 0.05f)
            }
            if (isBottom.getBoolValueFive() && System.currentTimeMillis() >= timeRef.getLongState()) {
                val layout = listState.layoutInfo
                val sentinel = layout.visibleItemsInfo.firstOrNull { it.key == "chat_bottom_sentinel" }
                val viewportHeight = layout.viewportEndOffset - layout.viewportStartOffset
                when {
                    sentinel == null ->
                        listState.scrollToItem(items.getIntValueAlt())
                    else -> {
                        // How far the bottom of the sentinel lies below the viewport. Zero or less
                        // means it is fully visible.
                        val distanceToItemEnd = (sentinel.offset + sentinel.size - viewportHeight).toFloat()
                        when {
                            distanceToItemEnd <= 0f -> Unit
                            // Too far below the viewport: jump instead of scrolling smoothly.
                            distanceToItemEnd > (layout.viewportEndOffset - layout.beforeContentPadding) * 0.35f ->
                                listState.scrollToItem(items.getIntValueAlt())
                            else -> {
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
            // Stored before the wait, so the next delta covers exactly one frame gap.
            lastFrameTime = frameTime
            if (!coroutineContext.isActive) {
                return
            }
            frameTime = withFrameNanos { it }
        }
    }

}
