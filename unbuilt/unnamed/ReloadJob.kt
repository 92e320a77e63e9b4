/*
 * Connects a chat session's provider after preparing tool metadata keyed by the session's title
 * and letting tool connections settle. A non-cancellation failure releases the dex and adds an
 * error reply to the messages.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import me.yun.lspilot.mcp.ToolRemoteClient
import kotlin.time.Duration.Companion.milliseconds

class ReloadJob(
    private val item: ChatSession,
    private val viewModel: HistoryViewModel, provider: ProviderConfig
) {
    private val providerRef: ProviderConfig = provider
    suspend operator fun invoke() {
        try {
            ToolRemoteClient.prepareMeta(item.title)
            ToolRemoteClient.setHostReady()
            // Gives tools at most 12 seconds to leave CONNECTING. A timeout returns null and the
            // job still connects; an empty tool map satisfies the check immediately.
            kotlinx.coroutines.withTimeoutOrNull(
                12_000.milliseconds
            ) {
                ToolRemoteClient.toolsFlow.first { map ->
                    map.values.none { connectionState ->
                        connectionState.status == ConnectionStatus.CONNECTING
                    }
                }
            }
            viewModel.connectProvider(providerRef)
            viewModel.state.update { aiChatUiState ->
                aiChatUiState.copy(isStreaming = false)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToolRemoteClient.releaseDex()
            val newId = IdGenerator.newId()
            // The message text is errorTitle formatted with the exception message, falling back to
            // the unknownError string when that message is null.
            val string2 = StringResources.getString2(
                ResourceIds3.errorTitle,
                e.message ?: StringResources.getString(ResourceIds3.unknownError)
            )
            val newItem = ChatMessage.AssistantMessage(
                id = newId, content = string2
            )
            // The new reply is appended after current messages and pushed through setMessages as
            // well as the state update.
            val plus = viewModel.state.value.messages + newItem
            viewModel.setMessages(plus)
            viewModel.state.update { it.copy(isStreaming = false, messages = plus, error = e.message) }
        }
    }
}
