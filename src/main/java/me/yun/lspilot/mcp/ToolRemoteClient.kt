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

    /** MCP 服务器连接 (服务器 id -> 连接); MCP 客户端管理器填入之前为空. */
    val toolsFlow: StateFlow<Map<String, ConnectionInfo>> = MutableStateFlow(emptyMap())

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
