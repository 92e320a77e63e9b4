/*
 * Models chat transcript entries as a closed set of immutable data classes: user input, assistant
 * replies, reasoning text, single tool runs and tool summaries. Each subtype fixes its type string
 * through a getter rather than a constructor parameter, so copy() cannot alter it. Timestamps
 * default to the wall clock when an instance is built, so a copy keeps the original time unless
 * one is passed. Most subtypes also carry a usageRound integer that defaults to 0.
 */
package unnamed

/**
 * 聊天消息基类 (密封接口)
 *
 * 所有具体的消息类型都继承自此接口，确保：
 * 1. 类型安全 - 编译器保证所有 when 分支都覆盖所有子类型
 * 2. 异常排除 - 编译器会检查是否遗漏了子类型的处理
 * 3. 语义清晰 - 不同消息类型有不同的数据结构
 */
sealed interface ChatMessage {
    /**
     * Supplied by the caller on every subtype; no default is given.
     */
    val id: String
    /**
     * Fixed per subtype, for example "user" or "tool_summary". Because it is not a constructor
     * property, the generated equals, hashCode and copy ignore it.
     */
    val type: String
    /**
     * Milliseconds since the epoch, the unit of the System.currentTimeMillis default each subtype
     * uses.
     */
    val timestamp: Long

    /**
     * 判断是否为用户消息
     */
    fun isUser(): Boolean = this is UserMessage

    /**
     * 用户消息
     */
    data class UserMessage(
        override val id: String,
        val content: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val attachments: List<Attachment> = emptyList(),
        val isEdited: Boolean = false
    ) : ChatMessage {
        override val type: String get() = "user"
    }

    /**
     * AI助手消息
     */
    data class AssistantMessage(
        override val id: String,
        val content: String,
        val isStreaming: Boolean = false,
        val toolCalls: List<ToolCall> = emptyList(),
        val isInterrupted: Boolean = false,
        override val timestamp: Long = System.currentTimeMillis(),
        // 重试相关信息
        val retryCount: Int = 0,
        val retryHistory: List<String> = emptyList(),
        val currentRetryIndex: Int = 0,
        // Token使用信息
        val usagePromptTokens: Int = 0,
        val usageCompletionTokens: Int = 0,
        val usageTotalTokens: Int = 0,
        val usageCacheHitTokens: Int = 0,
        val usageCacheMissTokens: Int = 0,
        val usageReasoningTokens: Int = 0,
        // 生成时长
        val generationDuration: Long = 0L,
        // Token使用轮次
        val usageRound: Int = 0
    ) : ChatMessage {
        /**
         * All retry, token and duration fields default to zero or empty, so a plain reply can be
         * built from just id and content.
         */
        override val type: String get() = "assistant"
    }

    /**
     * 思考消息 (用于显示推理过程)
     */
    data class ThinkingMessage(
        override val id: String,
        val content: String,
        val isStreaming: Boolean = false,
        val durationMs: Long = 0L,
        val usageRound: Int = 0,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ChatMessage {
        override val type: String get() = "thinking"
    }

    /**
     * 工具消息
     */
    data class ToolMessage(
        override val id: String,
        val toolCallId: String = "",
        val toolName: String = "",
        val arguments: String = "",
        val status: String = "running",
        val result: String = "",
        val usageRound: Int = 0,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ChatMessage {
        /**
         * A new ToolMessage starts with status "running" and empty name, arguments and result
         * strings unless they are passed in.
         */
        override val type: String get() = "tool"
    }

    /**
     * 工具调用汇总消息
     */
    data class ToolSummaryMessage(
        override val id: String,
        val tools: List<String> = emptyList(),
        val usageRound: Int = 0,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ChatMessage {
        /**
         * Names the tools of the ToolMessage values it groups; tools defaults to an empty list.
         */
        override val type: String get() = "tool_summary"
    }

}
