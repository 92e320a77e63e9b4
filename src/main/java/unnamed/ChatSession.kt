package unnamed

/**
 * 一个聊天会话. model is stored in the session's modelId column; a new session's updatedAt starts
 * equal to its createdAt.
 */
data class ChatSession(
    val id: String,
    val title: String,
    val model: String,
    val packageName: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt
)
