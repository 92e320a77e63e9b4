package me.yun.lspilot.mcp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.yun.lspilot.bridge.binder.BridgeServer
import unnamed.AiToolHandler
import unnamed.ConnectionInfo
import unnamed.McpClientManager

/**
 * 工具宿主客户端: 宿主即已被 hook 并通过 Bridge 注册了回调的应用.
 */
object ToolRemoteClient {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _hostPackages = MutableStateFlow<Set<String>>(emptySet())

    /** 当前可用 (回调 binder 存活) 的宿主包名. */
    val hostPackages: StateFlow<Set<String>> = _hostPackages

    /** 启动时在后台预热: 先算一次宿主状态. */
    fun warmUpHost() {
        scope.launch { refreshHostState() }
    }

    /** MCP 服务器连接 (服务器 id -> 连接), 由 MCP 客户端管理器维护. */
    val toolsFlow: StateFlow<Map<String, ConnectionInfo>> get() = McpClientManager.serverStatesFlow

    /** MCP 服务器状态 (服务器 id -> 连接), 与 [toolsFlow] 同一份. */
    val serverStates: StateFlow<Map<String, ConnectionInfo>> get() = McpClientManager.serverStatesFlow

    /** 重连已启用的 MCP 服务器并重算宿主状态. */
    fun refreshAll() {
        McpClientManager.refreshConnections()
        refreshHostState()
    }

    /** 工具开关变了之后重建 MCP 工具路由. */
    fun refreshMcpIndex() {
        McpClientManager.refreshToolRoutes()
    }

    /** 手动运行一个工具 (按名字交给 AiToolHandler.executeTool); 执行抛错 ("// Tool failed") 时再试 [retries] 次. */
    suspend fun callToolWithRetry(name: String, arguments: String, retries: Int = 1): String {
        var result = AiToolHandler.executeTool(name, arguments)
        repeat(retries) { if (result.startsWith("// Tool failed")) result = AiToolHandler.executeTool(name, arguments) }
        return result
    }

    /** 为聊天的目标应用准备工具: 工具 (插件脚本) 读取的目标应用切到 [packageName]. */
    fun prepareMeta(packageName: String) {
        AiToolHandler.targetPackage = packageName
    }

    /** 聊天开始前确认宿主: 重算一次宿主状态. */
    fun setHostReady() {
        refreshHostState()
    }

    /** 放下目标应用 (其安装包/dex 不再交给工具). */
    fun releaseDex() {
        AiToolHandler.targetPackage = null
    }

    /** 按 BridgeServer 持有的宿主回调刷新宿主状态, 丢弃已死亡的 binder. */
    fun refreshHostState() {
        BridgeServer.hostCallbacks.entries.removeIf { !it.value.asBinder().isBinderAlive }
        _hostPackages.value = BridgeServer.hostCallbacks.keys.toSet()
    }
}
