/*
 * Loads the next older page of a session's messages and puts it at the front of the view-model
 * state. A failure only clears the loading flags and is logged.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.update
import me.yun.lspilot.data.repository.AiChatRepository

class LoadMoreJob(
    private val sessionId: String,
    private val viewModel: HistoryViewModel
) {
    suspend operator fun invoke() {
        try {
            val page = AiChatRepository.loadMessagesPaged(
                sessionId, viewModel.pageOffset, viewModel.pageSize
            )
            if (page.messages.isNotEmpty()) {
                viewModel.setTotal(page.total)
                viewModel.setCursor(page.cursor)
                // Older messages go first, and loadedCount grows by the page size: 20 loaded plus
                // a 20-message page gives 40.
                viewModel.state.update { state ->
                    state.copy(
                        messages = page.messages + state.messages,
                        hasMore = page.hasMore,
                        loadedCount = state.loadedCount + page.messages.size,
                        isLoadingMore = false
                    )
                }
            } else {
                // An empty page stops further paging by setting hasMore to false.
                viewModel.state.update { it.copy(hasMore = false, isLoadingMore = false) }
            }
        } catch (e: Exception) {
            viewModel.state.update { it.copy(isLoadingMore = false) }
            Log.e("HistoryPreload", "loadMore failed", e)
        } finally {
            // Runs on every exit path, including failure and cancellation, so the view model's
            // loading flag is released.
            viewModel.setLoading(false)
        }
    }
}
