/*
 * Loads one stored chat session into HistoryViewModel: its newest message page, the paging total
 * and cursor, and its provider, model and mode. If the session is still flagged as streaming but
 * has no active run, it is repaired and written back first. The state is replaced on the main
 * dispatcher, and only then is the tool client prepared.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import me.yun.lspilot.data.repository.AiChatRepository
import me.yun.lspilot.mcp.ToolRemoteClient

class LoadHistoryJob(
    private val key: String,
    private val sessionId: String,
    private val viewModel: HistoryViewModel
) {
    suspend operator fun invoke() {
        val repository = AiChatRepository
        // An unknown sessionId ends the job here with no state change.
        val session = repository.loadSessions(key).find { chatSession ->
            chatSession.id == sessionId
        } ?: return
        val page = repository.loadRecentMessages(sessionId, viewModel.pageSize)
        val messages = page.messages
        viewModel.setTotal(page.total)
        viewModel.setCursor(page.cursor)
        val providers = viewModel.currentState.providers
        // The session's model column holds the chosen provider config's id. Falls back to the
        // first configured provider; stays null when none are configured.
        val provider = providers.find { providerConfig ->
            providerConfig.id == session.model
        } ?: providers.firstOrNull()
        // True while a live run for this session is held in the shared registry. It decides both
        // the repair below and the final preload.
        val runActive = SharedStateRegistry.getLazyFlow(sessionId).value
        val storedStreaming = repository.isStreaming(sessionId)
        // A session left streaming without an active run gets its streaming messages closed
        val loadedMessages = if (storedStreaming && !runActive) {
            val repaired = messages.map { chatMessage ->
                when (chatMessage) {
                    is ChatMessage.ThinkingMessage -> chatMessage.copy(isStreaming = false)
                    is ChatMessage.AssistantMessage -> chatMessage.copy(isStreaming = false)
                    is ChatMessage.ToolMessage -> if (chatMessage.status == "running") chatMessage.copy(
                        status = "failed"
                    ) else chatMessage
                    else -> chatMessage
                }
            }.toMutableList()
            // Only the last assistant reply is marked interrupted: [Assistant A, Tool(running),
            // Assistant B] becomes [A, Tool(failed), B interrupted], and neither assistant is
            // still streaming.
            val index = repaired.indexOfLast { it is ChatMessage.AssistantMessage }
            if (index >= 0) {
                val m = repaired[index]
                if (m is ChatMessage.AssistantMessage) {
                    repaired[index] = m.copy(isInterrupted = true)
                }
            }
            // The stored flag is cleared, so a later load of this session skips the repair.
            repository.setStreaming(sessionId, false)
            repository.replaceMessages(sessionId, repaired, page.total)
            repaired
        } else {
            messages
        }
        withContext(Dispatchers.Main) {
            // A stored model is kept only if the chosen provider still lists it; otherwise the
            // provider's default is used. Both stay null without a provider.
            val storedModel = provider?.let { providerConfig ->
                repository.getSelectedModel(session.id)
                    ?.takeIf { candidate -> providerConfig.models.contains(candidate) }
            }
            val defaultModel = provider?.defaultModel
            val selectedMode = repository.getSelectedMode(sessionId)
            // An unrecognised or missing stored mode falls back to AUTO.
            val mode = ChatOptions.entries.find { it.name == selectedMode } ?: ChatOptions.AUTO
            viewModel.state.update { state ->
                state.copy(
                    session = session, messages = loadedMessages, providers = providers,
                    selectedProvider = provider, selectedModel = storedModel ?: defaultModel,
                    mode = mode, loadedCount = 0,
                    isLoadingMore = false, hasMore = page.hasMore
                )
            }
            AiToolHandler.setActiveSessionId(viewModel.state.value.sessionId)
        }
        // Metadata is prepared only when SharedStateRegistry reports no other entry for this
        // session and key; the host is marked ready either way.
        if (!SharedStateRegistry.hasOtherEntry(
                sessionId,
                key
            )
        ) ToolRemoteClient.prepareMeta(key)
        ToolRemoteClient.setHostReady()
        // While a run is active the view follows its live messages (preloadNext).
        if (runActive) viewModel.preloadNext(sessionId)
    }
}
