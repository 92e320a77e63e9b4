/*
 * An immutable snapshot of screen state: server and plugin lists, built-in tool names,
 * per-category enable flags, and the targets and flags for edit, create and delete dialogs.
 */
package unnamed

data class McpUiState(
    val servers: List<ServerEntry> = emptyList(),
    val editTarget: ServerEntry? = null,
    val showEdit: Boolean = false,
    val pendingDeleteId: String? = null,
    val isRefreshing: Boolean = false,
    val builtinTools: List<String> = emptyList(),
    val categoryMasterEnabled: Map<String, Boolean> = emptyMap(),
    val plugins: List<ModuleInfo> = emptyList(),
    val showPluginCreate: Boolean = false,
    val pluginEditTarget: ModuleInfo? = null,
    val pendingDeletePlugin: ModuleInfo? = null,
)
