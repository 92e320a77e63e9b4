package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * MCP 页的 ViewModel: 服务器的增删改与开关、添加/编辑/删除对话框、每个工具的开关与需审批、手动运行工具,
 * 内置工具 (按分类) 的开关.
 * 服务器存于 [SettingsStore2], 连接由 [McpClientManager] 维护.
 */
class ModuleViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(McpUiState(servers = SettingsStore2.allServers()))
    val uiState: StateFlow<McpUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { SettingsStore2.serversFlow.collect { s -> _uiState.update { it.copy(servers = s) } } }
        loadBuiltinTools()
    }

    /** 内置工具页: 开着的内置工具名, 与每个分类的总开关 (分类里没有被关掉的工具即为开) */
    private fun loadBuiltinTools() {
        val on = ToolRegistry.getToolInfos().filter { it.enabled }.map { it.name }
        val disabled = ToolNameRegistry.disabledNames()
        _uiState.update { it.copy(builtinTools = on, categoryMasterEnabled = ToolRegistry.toolCategories.mapValues { (_, names) -> names.none { n -> n in disabled } }) }
    }

    /** 开关一个内置工具 ([ToolNameRegistry]); 关掉的不再由 AiToolHandler.buildToolDefinitions 发给模型 */
    fun updateItemEnabled(name: String, enabled: Boolean) {
        ToolNameRegistry.setEnabled(name, enabled)
        loadBuiltinTools()
    }

    /** 分类总开关: 开关该分类的每个工具 */
    fun setCategoryEnabled(category: String, enabled: Boolean) {
        ToolRegistry.toolCategories[category]?.forEach { ToolNameRegistry.setEnabled(it, enabled) }
        loadBuiltinTools()
    }

    fun showAddServerDialog() = _uiState.update { it.copy(editTarget = ServerEntry(), showEdit = true) }

    fun editServer(server: ServerEntry) = _uiState.update { it.copy(editTarget = server, showEdit = true) }

    fun dismissServerDialog() = _uiState.update { it.copy(editTarget = null, showEdit = false) }

    /** 保存 (添加或编辑) 后关闭对话框并重连该服务器 */
    fun saveServer(server: ServerEntry) {
        SettingsStore2.saveServer(server)
        dismissServerDialog()
        McpClientManager.refreshConnections(force = true)
    }

    fun requestDeleteServer(id: String) = _uiState.update { it.copy(pendingDeleteId = id) }

    fun dismissDeleteServer() = _uiState.update { it.copy(pendingDeleteId = null) }

    fun confirmDeleteServer() {
        _uiState.value.pendingDeleteId?.let { SettingsStore2.deleteServer(it) }
        dismissDeleteServer()
        McpClientManager.refreshConnections(force = true)
    }

    fun setServerEnabled(id: String, enabled: Boolean) {
        SettingsStore2.setServerEnabled(id, enabled)
        McpClientManager.refreshConnections(force = true)
    }

    fun setToolEnabled(serverId: String, toolName: String, enabled: Boolean) {
        SettingsStore2.updateTool(serverId, toolName) { it.copy(enabled = enabled) }
        McpClientManager.refreshToolRoutes()
    }

    fun setToolNeedsApproval(serverId: String, toolName: String, needsApproval: Boolean) =
        SettingsStore2.updateTool(serverId, toolName) { it.copy(needsApproval = needsApproval) }

    /** 下拉刷新: 重连所有已启用的服务器 */
    fun refresh() {
        _uiState.update { it.copy(isRefreshing = true) }
        McpClientManager.refreshConnections(force = true)
        _uiState.update { it.copy(isRefreshing = false) }
    }

    /** 手动运行一个工具, 返回结果文本 (失败时为 "//" 开头的说明) */
    suspend fun runTool(serverId: String, toolName: String, argumentsJson: String): String =
        withContext(Dispatchers.IO) { McpClientManager.callTool(serverId, toolName, argumentsJson) }
}
