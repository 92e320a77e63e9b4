package unnamed

/**
 * 一个聊天会话. mode is stored in the session's packageName column and model in modelId; a new
 * session's updatedAt starts equal to its createdAt.
 */
data class ChatSession(
    val id: String,
    val title: String,
    val model: String,
    val mode: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt
)
