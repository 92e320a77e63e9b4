package unnamed

/**
 * One page of a session's messages, oldest first. total and cursor are the sort index and group
 * index of the page's first message; older pages lie in the groups below cursor.
 */
data class MessagePage(
    val messages: List<ChatMessage>,
    val total: Int,
    val cursor: Int,
    val hasMore: Boolean
)
