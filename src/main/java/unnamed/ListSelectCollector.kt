/*
 * Receives message lists paired with a streaming flag and shows each one in the view-model state.
 * Once the flag turns false, it also persists the list.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import me.yun.lspilot.data.repository.AiChatRepository

class ListSelectCollector(
    private val viewModel: HistoryViewModel,
    private val key: String
) : FlowCollector<Pair<List<ChatMessage>, Boolean>> {
    override suspend fun emit(value: Pair<List<ChatMessage>, Boolean>) {
        applySelection(value)
    }

    suspend fun applySelection(value: Pair<List<ChatMessage>, Boolean>) {
        val first = value.first
        val second = value.second
        viewModel.state.update { it.copy(messages = first, isStreaming = second) }
        // While streaming, only the visible state changes; nothing is written until a pair with
        // false arrives.
        if (second) return
        // The write runs on the IO dispatcher: it replaces the messages under key, passing
        // viewModel.messageLimit, then clears the stored streaming flag.
        withContext(Dispatchers.IO) {
            val aiChatRepository = AiChatRepository
            aiChatRepository.replaceMessages(key, first, viewModel.messageLimit)
            aiChatRepository.setStreaming(key, false)
        }
        // Applied after the write, so the state shows streaming off only once storage agrees.
        viewModel.state.update { it.copy(messages = first, isStreaming = false) }
    }
}
