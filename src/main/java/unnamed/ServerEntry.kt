package unnamed

import kotlinx.serialization.Serializable

/** MCP 服务器的传输方式 */
@Serializable
enum class McpTransport { STREAMABLE_HTTP, SSE }

/** 一个已配置的 MCP 服务器: 名字、传输方式、地址、自定义请求头、开关, 以及上次连接发现的工具 (含每个工具的开关与需审批) */
@Serializable
data class ServerEntry(
    val id: String = IdGenerator.generateId(),
    val name: String = "",
    val transport: McpTransport = McpTransport.STREAMABLE_HTTP,
    val url: String = "",
    val headers: List<McpHeader> = emptyList(),
    val enabled: Boolean = true,
    val tools: List<McpToolEntry> = emptyList(),
)
