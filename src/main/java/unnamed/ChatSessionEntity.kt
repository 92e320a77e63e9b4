package unnamed

/**
 * Row of the `session` table; each property is stored in the column of the same name.
 */
data class ChatSessionEntity(
    val id: String,
    val packageName: String,
    val title: String,
    val modelId: String,
    val createdAt: Long,
    val updatedAt: Long
)
