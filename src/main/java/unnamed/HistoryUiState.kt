/*
 * Holds the whole chat screen state as one immutable value, which the view model replaces through
 * copy on each change. The defaults describe a screen with no session open, no providers and
 * nothing streaming.
 */
package unnamed

/**
 * 聊天界面的状态 (HistoryViewModel.state).
 *
 * [messages] 是已加载的消息, 从最早加载的一页起; [hasMore] 表示更早的消息还在库里.
 * [loadedCount] 是翻页取回的更早消息条数 (打开会话时为 0). [searchQuery] 为 null 时不在搜索会话.
 */
data class HistoryUiState(
    val packageName: String = "",
    val session: ChatSession? = null,
    /** 该应用的全部会话 (历史列表) */
    val sessions: List<ChatSession> = emptyList(),
    val messages: List<ChatMessage> = emptyList(),
    val providers: List<ProviderConfig> = emptyList(),
    val selectedProvider: ProviderConfig? = null,
    val selectedModel: String? = null,
    val mode: ChatOptions = ChatOptions.AUTO,
    val loadedCount: Int = 0,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val isStreaming: Boolean = false,
    val error: String? = null,
    val searchQuery: String? = null,
    val isSearching: Boolean = false,
) {
    /**
     * Null until a session is loaded; the view model's actions return early when it is null.
     */
    val sessionId: String? get() = session?.id
}
