/*
 * Writes a message list for key to the repository while holding the view model's loadLock. Any
 * exception from locking or writing is discarded by runCatching.
 */
package unnamed

import me.yun.lspilot.data.repository.AiChatRepository

class SaveHistoryJob(
    private val viewModel: HistoryViewModel,
    private val key: String, list: List<ChatMessage>
) {
    private val list: List<ChatMessage> = list
    suspend operator fun invoke() {
        val lock = viewModel.loadLock
        runCatching {
            lock.lock(null)
            try {
                AiChatRepository.replaceMessages(key, list, viewModel.messageLimit)
            } finally {
                // Unlocking in finally keeps a failed write from leaving loadLock held.
                lock.unlock(null)
            }
        }
    }
}
