package unnamed

/**
 * 会话与消息表的访问接口; ChatDaoImpl holds the SQL. Messages come back in sort_index order, and
 * paging counts groups (a user message and what follows it), not rows.
 */
interface ChatDao {
    fun insertSession(session: ChatSessionEntity)

    /** Sessions of one package, most recently updated first. */
    fun findSessions(packageName: String): List<ChatSessionEntity>

    fun updateSession(id: String, title: String, modelId: String, updatedAt: Long)

    /** Its messages go with it through the foreign key's ON DELETE CASCADE. */
    fun deleteSession(id: String)

    fun findMessages(chatId: String): List<ChatMessageEntity>

    /** Messages of the last [limit] groups. */
    fun findRecentMessages(chatId: String, limit: Int): List<ChatMessageEntity>

    /** Messages of the [limit] groups just below group [groupIndex]. */
    fun findMessagesPaged(chatId: String, groupIndex: Int, limit: Int): List<ChatMessageEntity>

    /** Whether any message lies in a group below [groupIndex]. */
    fun hasMoreMessages(chatId: String, groupIndex: Int): Boolean

    /** null for a session without messages. */
    fun getMaxSortIndex(chatId: String): Int?

    fun getMaxGroupIndex(chatId: String): Int?

    /** Highest group among the messages before [sortIndex]. */
    fun getMaxGroupIndexFrom(chatId: String, sortIndex: Int): Int?

    fun insertMessage(message: ChatMessageEntity)

    fun insertMessages(messages: List<ChatMessageEntity>)

    fun deleteMessagesFrom(chatId: String, sortIndex: Int)

    /** Whether the chat's last message is an assistant reply that was not interrupted. */
    fun hasAnalysisResult(chatId: String): Boolean

    /** Deletes every session, and through the foreign key every message. */
    fun deleteAll()
}
