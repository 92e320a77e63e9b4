package unnamed

/**
 * PluginListViewModel 的状态: 目标应用列表, 当前应用的 Hook 插件, 以及该应用的聊天会话.
 */
data class PluginState(
    val plugins: List<PluginRecord> = emptyList(),
    /** The hook plugins of the package last scanned by scanPlugins. */
    val items: List<PluginItem> = emptyList(),
    /** True while scanPlugins runs. */
    val isLoading: Boolean = false,
    val chats: List<ChatSession> = emptyList(),
    val isLoadingChats: Boolean = false,
)

/** 一个 Hook 插件目录及其开关 (目录里的 `.enabled` 标记). */
data class PluginItem(val info: PluginInfo, val enabled: Boolean)
