/*
 * Holds one chat message as a flat immutable record with its ids, type and ordering, text, retry
 * state, tool-call details, token usage counts and several JSON lists kept as strings.
 */
package unnamed

/**
 * Only messageId, chatId, type and sortIndex have no default, so a message can be built from those
 * four and adjusted later with copy().
 */
data class ChatMessageEntity(
    val messageId: String,
    val chatId: String,
    val type: String,
    val sortIndex: Int,
    val groupIndex: Int = 0,
    val content: String = "",
    val thinkingDuration: Long = 0,
    val timestamp: Long = 0,
    val isEdited: Boolean = false,
    val retryCount: Int = 0,
    val currentRetryIndex: Int = 0,
    val retryHistoryJson: String = "[]",
    val toolCallId: String = "",
    val toolName: String = "",
    val toolStatus: String = "running",
    val argumentsSummary: String = "",
    val resultSummary: String = "",
    val toolsJson: String = "[]",
    val isInterrupted: Boolean = false,
    val usagePromptTokens: Int = 0,
    val usageCompletionTokens: Int = 0,
    val usageTotalTokens: Int = 0,
    val usageCacheHitTokens: Int = 0,
    val usageCacheMissTokens: Int = 0,
    val usageReasoningTokens: Int = 0,
    val generationDuration: Long = 0,
    val usageRound: Int = 0,
    val imagesJson: String = "[]",
    val toolCallsJson: String = "[]"
)
