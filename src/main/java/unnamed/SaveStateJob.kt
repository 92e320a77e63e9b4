/*
 * Replaces the messages for key and clears its stored streaming flag, both under the view model's
 * loadLock. Errors are discarded by runCatching.
 */
package unnamed

import me.yun.lspilot.data.repository.AiChatRepository

class SaveStateJob(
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
                // Reached only if replaceMessages succeeds, since an exception jumps straight to
                // finally.
                AiChatRepository.setStreaming(key, false)
            } finally {
                lock.unlock(null)
            }
        }
    }
}
