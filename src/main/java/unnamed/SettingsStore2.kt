/*
 * The list is loaded once, when the object is first used. Readers get the in-memory list through
 * allServers, findServer or serversFlow, and each writer passes a list transform to update.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import me.yun.lspilot.LSPilotApplication

/**
 * MCP 服务器的存储: 服务器列表以 JSON 存于 SharedPreferences "mcp_servers", 键 "servers".
 * 每次修改都写回并更新 [serversFlow].
 */
object SettingsStore2 {
    /**
     * ignoreUnknownKeys lets stored JSON that has fields ServerEntry lacks still decode instead of
     * failing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(ServerEntry.serializer())

    private fun prefs() = LSPilotApplication.application.getSharedPreferences("mcp_servers", Context.MODE_PRIVATE)

    /**
     * Missing or undecodable JSON yields an empty list, so a bad stored value means no servers
     * rather than an exception here.
     */
    private val _servers = MutableStateFlow(
        prefs().getString("servers", null)
            ?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() } ?: emptyList()
    )
    val serversFlow: StateFlow<List<ServerEntry>> = _servers

    fun allServers(): List<ServerEntry> = _servers.value

    fun findServer(id: String): ServerEntry? = _servers.value.firstOrNull { it.id == id }

    /**
     * Synchronized so two callers cannot transform the same old list and have one change overwrite
     * the other. Preferences are written before the flow value changes.
     */
    @Synchronized
    private fun update(transform: (List<ServerEntry>) -> List<ServerEntry>) {
        val list = transform(_servers.value)
        prefs().edit().putString("servers", json.encodeToString(serializer, list)).apply()
        _servers.value = list
    }

    /** 添加, 或按 id 替换 (编辑) 一个服务器; 编辑时保留已发现的工具 */
    fun saveServer(server: ServerEntry) = update { list ->
        if (list.any { it.id == server.id }) list.map { if (it.id == server.id) server.copy(tools = it.tools) else it }
        else list + server
    }

    /**
     * Deleting an unknown id leaves the list unchanged but still rewrites it.
     */
    fun deleteServer(id: String) = update { list -> list.filter { it.id != id } }

    fun setServerEnabled(id: String, enabled: Boolean) = update { list ->
        list.map { if (it.id == id) it.copy(enabled = enabled) else it }
    }

    /** 连接后写入发现的工具 */
    fun updateTools(id: String, tools: List<McpToolEntry>) = update { list ->
        list.map { if (it.id == id) it.copy(tools = tools) else it }
    }

    /** 改一个工具的开关 / 需审批 */
    fun updateTool(id: String, toolName: String, transform: (McpToolEntry) -> McpToolEntry) = update { list ->
        list.map { s -> if (s.id == id) s.copy(tools = s.tools.map { if (it.name == toolName) transform(it) else it }) else s }
    }
}
