package unnamed

import kotlinx.coroutines.flow.first
import me.yun.lspilot.mcp.ToolRemoteClient

class ConnectingCheckJob {
    // Waits for a non-empty tool map in which no connection is still connecting
    suspend operator fun invoke(): Map<*, *> {
        // Suspends with no timeout; an empty tool map never satisfies this predicate.
        return ToolRemoteClient.toolsFlow.first { map ->
            map.isNotEmpty() && map.values.none { it.status == ConnectionStatus.CONNECTING }
        }
    }
}
