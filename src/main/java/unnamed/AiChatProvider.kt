package unnamed

import androidx.annotation.StringRes
import me.yun.lspilot.R
import okhttp3.OkHttpClient

/**
 * 一个 LLM 供应商的流式对话接口 (OpenAI 兼容 / Claude / Gemini).
 *
 * [chat] 在 IO 线程发出请求, 边读 SSE 边回调 [StreamEvent]: 若干 [StreamEvent.Chunk], 最后
 * [StreamEvent.Done] 或 [StreamEvent.Error]; 被 [cancel] 中止时两者都不发. 返回时流已结束.
 *
 * messages 按时间顺序: 发起工具调用的 AssistantMessage (toolCalls 为本轮的调用) 之后, 每个调用跟一条
 * ToolMessage (toolCallId, toolName, arguments, result).
 */
interface AiChatProvider {
    suspend fun chat(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        system: String?,
        onEvent: (StreamEvent) -> Unit,
        promptCacheKey: String? = null,
        options: ChatOptions = ChatOptions.AUTO,
    )

    /** 中止当前请求 (取消活动的 OkHttp Call) */
    fun cancel()

    companion object {
        /** 按配置的类型取供应商: Claude, Gemini, 其余 (OpenAI, DeepSeek) 走 OpenAI 兼容接口 */
        fun forConfig(config: ProviderConfig, client: OkHttpClient = ApiClientProvider.http()): AiChatProvider =
            when (config.type) {
                AiProvider.CLAUDE.id -> ClaudeProvider(client)
                AiProvider.GEMINI.id -> GeminiProvider(client)
                else -> OpenAiProvider(client, config.name)
            }
    }
}

/** 流式回调事件 */
sealed interface StreamEvent {
    /** 一段增量: 文本 / 推理 / 完整的工具调用 (ContentBlock.ToolPart, 见 MessagePart.kt), 或只带用量 */
    data class Chunk(val block: ChatMessageBlock) : StreamEvent

    data class Error(val message: String) : StreamEvent

    data object Done : StreamEvent
}

/** 一次增量携带的内容 */
data class ChatMessageBlock(
    val role: String? = null,
    val parts: List<ContentBlock> = emptyList(),
    val finishReason: String? = null,
    val usage: Usage? = null,
)

/** Token 用量 */
data class Usage(
    val promptTokens: Int = 0,
    val completionTokens: Int = 0,
    val totalTokens: Int = 0,
    val cachedTokens: Int = 0,
    val reasoningTokens: Int = 0,
)

enum class Role { USER, ASSISTANT, TOOL }

/**
 * 思考强度 (输入栏的模式): OpenAI 的 reasoning_effort, Claude 的 thinking 预算, Gemini 的 thinkingBudget.
 * AUTO 什么都不发; OFF 只对 Gemini 发预算 0.
 */
enum class ChatOptions(@StringRes val labelRes: Int, val reasoningEffort: String?, val budget: Int) {
    AUTO(R.string.chat_mode_auto, null, -1),
    OFF(R.string.chat_mode_off, null, 0),
    LOW(R.string.chat_mode_low, "low", 1024),
    MEDIUM(R.string.chat_mode_medium, "medium", 8192),
    HIGH(R.string.chat_mode_high, "high", 24576);

    /** Claude 的 thinking 预算; AUTO 与 OFF 为 null (不开 thinking) */
    val thinkingBudget: Int? get() = budget.takeIf { it > 0 }
}
