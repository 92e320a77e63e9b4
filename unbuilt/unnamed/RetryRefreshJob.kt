/*
 * Prepares tool metadata under the session's title, marks the host ready and waits for tool
 * connections before connecting the given provider. On failure other than cancellation it releases
 * the dex and appends an assistant error reply.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import me.yun.lspilot.mcp.ToolRemoteClient
import kotlin.time.Duration.Companion.milliseconds

class RetryRefreshJob(
    private val item: ChatSession,
    private val viewModel: HistoryViewModel, provider: ProviderConfig
) {
    private val providerRef: ProviderConfig = provider
    suspend operator fun invoke() {
        try {
            ToolRemoteClient.prepareMeta(item.title)
            ToolRemoteClient.setHostReady()
            // The wait ends when no tool reports CONNECTING or after 12 seconds, whichever comes
            // first. The provider is connected in both cases, and an empty map ends the wait
            // immediately.
            kotlinx.coroutines.withTimeoutOrNull(
                12_000.milliseconds
            ) {
                ToolRemoteClient.toolsFlow.first { tools ->
                    tools.values.none { v ->
                        v.status == ConnectionStatus.CONNECTING
                    }
                }
            }
            viewModel.connectProvider(providerRef)
            viewModel.state.update { it.copy(isStreaming = false) }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation from being shown as an error reply.
            throw e
        } catch (e: Exception) {
            ToolRemoteClient.releaseDex()
            val newId = IdGenerator.newId()
            // errorTitle is formatted with the exception message, or with the unknownError string
            // if there is none.
            val string2 = StringResources.getString2(
                ResourceIds3.errorTitle,
                e.message ?: StringResources.getString(ResourceIds3.unknownError)
            )
            val newItem = ChatMessage.AssistantMessage(
                id = newId, content = string2
            )
            // The reply with a fresh id is added at the end and stored through setMessages and the
            // state together.
            val plus = viewModel.state.value.messages + newItem
            viewModel.setMessages(plus)
            viewModel.state.update { it.copy(isStreaming = false, messages = plus, error = e.message) }
        }
    }
}
