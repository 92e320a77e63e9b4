package unnamed

/** MCP 服务器连接的状态 */
enum class ConnectionStatus { CONNECTING, CONNECTED, ERROR }

/** 一个 MCP 服务器的连接 (ToolRemoteClient.toolsFlow 的值, 以服务器 id 为键) */
data class ConnectionInfo(
    val id: String,
    val name: String,
    val status: ConnectionStatus,
    val toolCount: Int = 0,
    val errorMessage: String? = null,
)
