package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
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
 * 内置工具 (按分类) 的开关, 以及「本地插件」页: McpUiState 的插件字段 (plugins、showPluginCreate、
 * pluginEditTarget、pendingDeletePlugin) 对应 PluginManager 插件目录 (mcp_plugins) 下的 BeanShell
 * 工具插件与新建/编辑信息/删除对话框.
 * 服务器存于 [SettingsStore2], 连接由 [McpClientManager] 维护; 插件操作直接落到 PluginManager
 * (文件 + 编译), 完成后重读列表.
 */
class ModuleViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(McpUiState(servers = SettingsStore2.allServers(), plugins = PluginManager.listPlugins()))
    val uiState: StateFlow<McpUiState> = _uiState.asStateFlow()

    /** 每次插件改动加一, 插件卡片据此重新读取工具与开关状态 */
    var pluginVersion by mutableIntStateOf(0)
        private set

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

    /**
     * 重新扫描插件目录 (PluginManager 的列表也随之更新, 供 collectToolDefinitions 使用).
     * reload 为 false 时只重读列表: 完整重载会重编译失败的插件, 而那本身又发出变更.
     */
    fun loadModules(reload: Boolean = true) {
        if (reload) PluginManager.reload()
        _uiState.update { it.copy(plugins = PluginManager.listPlugins()) }
        pluginVersion++
    }

    fun showAddModuleDialog() = _uiState.update { it.copy(showPluginCreate = true) }

    fun dismissAddModuleDialog() = _uiState.update { it.copy(showPluginCreate = false) }

    fun editModule(p: ModuleInfo) = _uiState.update { it.copy(pluginEditTarget = p) }

    fun dismissEditModule() = _uiState.update { it.copy(pluginEditTarget = null) }

    fun requestDeleteModule(p: ModuleInfo) = _uiState.update { it.copy(pendingDeletePlugin = p) }

    fun dismissDeleteModule() = _uiState.update { it.copy(pendingDeletePlugin = null) }

    fun setPluginEnabled(p: ModuleInfo, enabled: Boolean) {
        PluginManager.setEnabled(p, enabled)
        loadModules()
    }

    fun setPluginToolEnabled(p: ModuleInfo, qualifiedName: String, enabled: Boolean) {
        PluginManager.setToolEnabled(p, qualifiedName, enabled)
        pluginVersion++
    }

    /** 按模板新建插件 (info.prop + main.java), 成功后关闭对话框 */
    fun addModule(name: String, author: String, version: String, desc: String): ModuleInfo? {
        val p = PluginManager.createPlugin(name, author, version, desc) ?: return null
        dismissAddModuleDialog()
        loadModules()
        return p
    }

    fun updateModule(p: ModuleInfo, name: String, author: String, version: String, desc: String): Boolean {
        val ok = PluginManager.updateInfo(p, name, author, version, desc)
        if (ok) {
            dismissEditModule()
            loadModules()
        }
        return ok
    }

    /** 删除待删的插件目录 (先停用并卸载引擎) */
    fun confirmDeleteModule() {
        _uiState.value.pendingDeletePlugin?.let { PluginManager.uninstall(it) }
        dismissDeleteModule()
        loadModules()
    }
}
