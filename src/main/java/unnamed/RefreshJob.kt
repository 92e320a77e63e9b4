/*
 * Reconnects a chat session to a provider. It prepares tool metadata for the session's package,
 * waits briefly for tool connections to settle, then connects the provider. Any failure other than
 * cancellation releases the dex and appends an error reply to the conversation.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import me.yun.lspilot.R
import me.yun.lspilot.mcp.ToolRemoteClient
import kotlin.time.Duration.Companion.milliseconds

class RefreshJob(
    private val item: ChatSession,
    private val viewModel: HistoryViewModel, provider: ProviderConfig
) {
    private val providerRef: ProviderConfig = provider
    suspend operator fun invoke() {
        try {
            ToolRemoteClient.prepareMeta(item.packageName)
            ToolRemoteClient.setHostReady()
            // Waits up to 12 seconds until no tool is CONNECTING. On timeout it yields null and
            // the provider is connected anyway; an empty map passes at once.
            kotlinx.coroutines.withTimeoutOrNull(
                12_000.milliseconds
            ) {
                ToolRemoteClient.toolsFlow.first { map ->
                    map.values.none { connection ->
                        connection.status == ConnectionStatus.CONNECTING
                    }
                }
            }
            viewModel.connectProvider(providerRef)
            viewModel.state.update { it.copy(isStreaming = false) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToolRemoteClient.releaseDex()
            val newId = IdGenerator.generateId()
            // The errorTitle string is filled with the exception message, or with the unknownError
            // string when the message is null.
            val errorText = StringResources.getString2(
                R.string.errorTitle,
                e.message ?: StringResources.getString2(R.string.unknownError)
            )
            val newItem = ChatMessage.AssistantMessage(
                id = newId, content = errorText
            )
            // The error reply gets a fresh id and goes after the existing messages. It is set both
            // through setMessages and in the state.
            val plus = viewModel.state.value.messages + newItem
            viewModel.setMessages(plus)
            viewModel.state.update { it.copy(isStreaming = false, messages = plus, error = e.message) }
        }
    }
}
