/*
 * Sends a chat history to the Anthropic Messages API as one streaming request and turns the
 * server-sent events into StreamEvent callbacks. chat() resets the cancel flag and then, on the IO
 * dispatcher, builds the request body and streams it. The body is built by buildRequestJson, which
 * calls buildMessages; that first runs groupToolCalls and then the per-block helpers.
 * streamRequest executes the call and reads the SSE lines. The cancelled flag and the currentCall
 * slot are shared with cancel(), which sets the flag and aborts the call in flight. The exception
 * paths and the final Done check that flag before reporting.
 */
package unnamed

import android.util.Log
import me.yun.lspilot.LSPilotApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ChatMessage.ToolMessage
import unnamed.ChatMessage.AssistantMessage
import unnamed.ChatMessage.ThinkingMessage
import unnamed.ChatMessage.UserMessage

/**
 * Claude (Anthropic) API 提供商
 * Anthropic Messages API 格式：system 顶层字段、thinking 扩展块、x-api-key 认证
 */
class ClaudeProvider(private val client: OkHttpClient) : AiChatProvider {
    /**
     * Same string as the id of AiProvider.CLAUDE.
     */
    val providerId: String = "claude"

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val cancelled = AtomicBoolean(false)
    /**
     * Holds the call in flight so that cancel() can abort it from another thread. streamRequest
     * clears it with compareAndSet, so it clears the slot only while the slot still holds its own
     * call.
     */
    private val currentCall = AtomicReference<Call?>(null)

    override suspend fun chat(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        systemPrompt: String?,
        onEvent: (StreamEvent) -> Unit,
        promptCacheKey: String?,
        options: ChatOptions
    ) {
        // The flag is reset as soon as chat() begins, so a cancel() after this point stops this request.
        cancelled.set(false)
        // Building the body, the blocking execute() and the readLine() loop all run here. chat
        // therefore suspends until the stream ends, and onEvent is invoked on an IO thread.
        withContext(Dispatchers.IO) {
            val requestJson = buildRequestJson(config, messages, systemPrompt, options)
            streamRequest(config, requestJson, onEvent)
        }
    }

    override fun cancel() {
        cancelled.set(true)
        // The flag is set before the call is cancelled. When execute() or readLine() then throws
        // because of the abort, the catch blocks already see cancelled as true and send no Error.
        currentCall.getAndSet(null)?.cancel()
    }

    /**
     * 构建 Anthropic Messages API 请求体
     * 关键差异：
     * 1. system 是顶层字段，不在 messages 数组中
     * 2. thinking 使用 {"type": "enabled", "budget_tokens": N}
     * 3. 工具调用使用 tool_use/tool_result 块; 工具定义为 {name, description, input_schema}
     */
    private fun buildRequestJson(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        systemPrompt: String?,
        options: ChatOptions
    ): String {
        val thinkingBudget = options.thinkingBudget

        return buildJsonObject {
            put("model", config.model)
            // The output limit is kept above the thinking budget. A budget of 10000 gives
            // max(8192, 12048) = 12048. A budget of 4000 gives max(8192, 6048) = 8192.
            put("max_tokens", if (thinkingBudget != null) max(8192, thinkingBudget + 2048) else 8192)
            if (thinkingBudget != null) {
                putJsonObject("thinking") {
                    put("type", "enabled")
                    put("budget_tokens", thinkingBudget)
                }
            }
            // A null or blank prompt leaves out the system field altogether rather than sending an
            // empty one.
            if (!systemPrompt.isNullOrBlank()) put("system", systemPrompt)
            put("stream", true)
            // OpenAI 格式的工具定义转为 Anthropic 格式; 没有工具时不发 tools
            val toolDefs = runCatching { AiToolHandler.instance.buildToolDefinitions() }.getOrNull().orEmpty()
            if (toolDefs.isNotEmpty()) putJsonArray("tools") {
                toolDefs.forEach { def ->
                    val fn = def.jsonObject["function"]?.jsonObject ?: return@forEach
                    addJsonObject {
                        fn["name"]?.let { put("name", it) }
                        fn["description"]?.let { put("description", it) }
                        // A function without "parameters" still gets a minimal object schema,
                        // because every Anthropic tool carries input_schema.
                        put("input_schema", fn["parameters"] ?: buildJsonObject { put("type", "object") })
                    }
                }
            }

            putJsonArray("messages") { buildMessages(messages) }
        }.toString()
    }

    /**
     * Each grouped item becomes one or more entries in the messages array. An assistant turn that
     * owns tool calls also emits user turns that hold the tool results.
     */
    private fun JsonArrayBuilder.buildMessages(messages: List<ChatMessage>) {
        // Tool messages are folded into assistant turns first, so the loop below never sees a bare
        // ToolMessage.
        val grouped = groupToolCalls(messages)
        for (msg in grouped) {
            when (msg) {
                is AssistantMessage -> appendMessage(msg)
                is AssistantWithTools -> appendAssistantWithTools(msg)
                is ThinkingMessage -> {
                    addJsonObject {
                        put("role", "assistant")
                        putJsonArray("content") {
                            buildThinkingContent(msg)
                        }
                    }
                }
                is UserMessage -> {
                    // Images and PDFs with a parsable data URI become base64 image or document
                    // blocks. When DataUriParser.parse returns null, return@forEach drops that
                    // attachment with no placeholder. Non-media attachments give null here and are
                    // handled in textContent below.
                    val contentParts = buildList {
                        msg.attachments.forEach { attachment ->
                            val part = attachment.dataUri?.let { dataUri ->
                                val (mimeType, base64Data) = DataUriParser.parse(dataUri) ?: return@forEach
                                when {
                                    attachment.isImage -> buildJsonObject {
                                        put("type", "image")
                                        putJsonObject("source") {
                                            put("type", "base64")
                                            put("media_type", mimeType)
                                            put("data", base64Data)
                                        }
                                    }
                                    attachment.mimeType == "application/pdf" -> buildJsonObject {
                                        put("type", "document")
                                        putJsonObject("source") {
                                            put("type", "base64")
                                            put("media_type", "application/pdf")
                                            put("data", base64Data)
                                        }
                                    }
                                    else -> null
                                }
                            } ?: if (attachment.isImage || attachment.mimeType == "application/pdf") {
                                Log.w("AiChat-Attachment", "媒体附件缺少 dataUri: ${attachment.name}")
                                val placeholder = if (attachment.isImage)
                                    LSPilotApplication.application.getString(StringRes.attachment_image_missing, attachment.name)
                                else
                                    LSPilotApplication.application.getString(StringRes.attachment_document_missing, attachment.name)
                                buildJsonObject {
                                    put("type", "text")
                                    put("text", placeholder)
                                }
                            } else null
                            part?.let { add(it) }
                        }
                    }
                    // The message text comes first, followed by a header and the content of each
                    // non-media attachment. For example, content "hi" plus a text file a.txt
                    // becomes "hi", a blank line, the header line, and then the file's text.
                    val textContent = buildString {
                        append(msg.content)
                        msg.attachments.forEach { attachment ->
                            when {
                                !attachment.isImage && attachment.mimeType != "application/pdf" && attachment.textContent != null -> {
                                    append("\n\n${LSPilotApplication.application.getString(StringRes.attachment_text_header, attachment.name)}\n${attachment.textContent}")
                                }
                                // A text attachment whose content can't be read gets a "missing"
                                // note in the message text.
                                !attachment.isImage && attachment.mimeType != "application/pdf" -> {
                                    Log.w("AiChat-Attachment", "文本附件缺少内容: ${attachment.name}")
                                    append("\n\n${LSPilotApplication.application.getString(StringRes.attachment_text_missing, attachment.name)}")
                                }
                            }
                        }
                    }
                    // A user message with no text and no usable parts is left out entirely.
                    if (contentParts.isNotEmpty() || textContent.isNotEmpty()) {
                        addJsonObject {
                            put("role", "user")
                            // Without parts, the content is a plain string. With parts, the image
                            // and document blocks come first and the text block comes last.
                            if (contentParts.isEmpty()) {
                                put("content", textContent)
                            } else {
                                putJsonArray("content") {
                                    contentParts.forEach { add(it) }
                                    if (textContent.isNotEmpty()) {
                                        addJsonObject {
                                            put("type", "text")
                                            put("text", textContent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 将 AssistantMessage 转换为 Anthropic 消息块 JSON */
    private fun JsonArrayBuilder.appendMessage(msg: AssistantMessage) {
        addJsonObject {
            put("role", "assistant")
            put("content", msg.content)
        }
    }

    /**
     * The assistant turn carries a text block plus tool_use blocks. Each tool then gets its own
     * following user turn holding a tool_result, so every tool_use id is answered after the turn
     * that issued it.
     */
    private fun JsonArrayBuilder.appendAssistantWithTools(a: AssistantWithTools) {
        addJsonObject {
            put("role", "assistant")
            if (a.tools.isNotEmpty()) {
                putJsonArray("content") {
                    buildAssistantContent(a.assistant, a.tools)
                }
            } else {
                put("content", a.assistant.content)
            }
        }
        a.tools.forEach { tool ->
            addJsonObject {
                put("role", "user")
                putJsonArray("content") {
                    buildToolResultContent(tool)
                }
            }
        }
    }

    /** 构建 assistant 的 content 数组（文本 + 工具调用块） */
    private fun JsonArrayBuilder.buildAssistantContent(msg: AssistantMessage, tools: List<ToolMessage>) {
        if (msg.content.isNotEmpty()) {
            addJsonObject {
                put("type", "text")
                put("text", msg.content)
            }
        }
        tools.forEach { tool ->
            addJsonObject {
                put("type", "tool_use")
                put("id", tool.toolCallId.ifEmpty { "call_${tool.toolName}" })
                put("name", tool.toolName)
                put("input", try {
                    // Empty arguments are sent as {}. Arguments that fail to parse as JSON become
                    // an empty object, so one bad tool call does not fail the whole request.
                    Json.parseToJsonElement(tool.arguments.ifEmpty { "{}" })
                } catch (e: Exception) { buildJsonObject {} })
            }
        }
    }

    /** 构建 tool_result 内容块 */
    private fun JsonArrayBuilder.buildToolResultContent(tool: ToolMessage) {
        addJsonObject {
            put("type", "tool_result")
            put("tool_use_id", tool.toolCallId.ifEmpty { "call_${tool.toolName}" })
            // An empty result is replaced by a single space rather than sent as an empty string.
            put("content", tool.result.ifEmpty { " " })
        }
    }

    /** 构建 thinking 内容块 */
    private fun JsonArrayBuilder.buildThinkingContent(msg: ThinkingMessage) {
        addJsonObject {
            put("type", "thinking")
            put("thinking", msg.content)
        }
    }

    /** 发起流式请求，解析 Anthropic SSE 事件 */
    private fun streamRequest(config: ProviderConfig, requestJson: String, onEvent: (StreamEvent) -> Unit) {
        // The flag was reset in chat(), so a cancel() that arrived since then is still seen here.
        val mediaType = "application/json".toMediaTypeOrNull()
        val request = Request.Builder()
            .url(config.url)
            .header("x-api-key", config.apiKey)
            .header("anthropic-version", "2023-06-01")
            .header("Content-Type", "application/json")
            .header("Accept", "text/event-stream")
            .post(requestJson.toRequestBody(mediaType))
            .build()

        val call = client.newCall(request)
        // The call is stored before execute(), so a cancel() during connect or while waiting for
        // headers can abort it.
        currentCall.set(call)
        val response = try {
            call.execute()
        } catch (e: Exception) {
            currentCall.compareAndSet(call, null)
            // A failure after cancel() is the expected result of the abort and is not reported.
            if (!cancelled.get()) {
                onEvent(StreamEvent.Error("Claude API error: ${e.message}"))
            }
            return
        }
        try {
            // Non-2xx responses report the status and the body. This Error is sent whether or not
            // the request was cancelled, and the finally block still closes the response.
            if (!response.isSuccessful) {
                val errorBody = response.body?.string()
                onEvent(StreamEvent.Error("Claude API error: HTTP ${response.code}: $errorBody"))
                return
            }

            val reader = BufferedReader(InputStreamReader(response.body?.byteStream(), Charsets.UTF_8))
            var line: String? = null
            // 正在接收的 tool_use 块 (content_block_start 开始, input_json_delta 累积参数, content_block_stop 发出)
            var toolCall: ContentBlock.ToolPart? = null
            val toolInput = StringBuilder()

            // 每次循环都先读取下一行，跳过的行不会被重复处理
            while (!cancelled.get() && reader.readLine().also { line = it } != null) {
                // Only "data: " lines are parsed. Event-name lines and blank separators are
                // ignored, because the event type is read from the JSON itself.
                if (line!!.startsWith("data: ")) {
                    val data = line!!.removePrefix("data: ").trim()
                    if (data.isEmpty() || data == "[DONE]") continue

                    try {
                        val obj = json.parseToJsonElement(data).jsonObject
                        // Data objects without a type field are skipped.
                        val type = obj["type"]?.jsonPrimitive?.content ?: continue

                        when (type) {
                            "content_block_start" -> {
                                val block = obj["content_block"]?.jsonObject
                                // Only tool_use blocks start tracking. Text and thinking blocks
                                // leave toolCall as it is.
                                if (block?.get("type")?.jsonPrimitive?.content == "tool_use") {
                                    toolCall = ContentBlock.ToolPart(
                                        block["id"]?.jsonPrimitive?.content ?: "",
                                        block["name"]?.jsonPrimitive?.content ?: "",
                                        "",
                                    )
                                    // The buffer is cleared so one tool's argument fragments do
                                    // not carry into the next tool.
                                    toolInput.clear()
                                }
                            }
                            "content_block_delta" -> {
                                val delta = obj["delta"]?.jsonObject
                                // Tool-input deltas are gathered for the open tool_use block;
                                // other deltas without a "text" field, such as thinking, are not
                                // forwarded.
                                delta?.get("partial_json")?.jsonPrimitive?.content?.let { toolInput.append(it) }
                                val text = delta?.get("text")?.jsonPrimitive?.content
                                // Text is forwarded as soon as each delta arrives, one chunk per
                                // delta.
                                if (text != null) onEvent(
                                    StreamEvent.Chunk(
                                        ChatMessageBlock(
                                            "assistant",
                                            listOf(ContentBlock.TextPart(text))
                                        )
                                    )
                                )
                            }
                            "content_block_stop" -> {
                                // For a text block the stop finds no toolCall and emits nothing.
                                // For a tool block the fragments are joined, so the deltas {"q":
                                // and "x"} give the input {"q":"x"}. No fragments at all gives {}.
                                toolCall?.let { call ->
                                    onEvent(StreamEvent.Chunk(ChatMessageBlock("assistant", listOf(call.copy(input = toolInput.toString().ifEmpty { "{}" })))))
                                }
                                toolCall = null
                            }
                            "error" -> {
                                // The Error is sent, and reading goes on with the next line after
                                // it.
                                val errorMsg = obj["error"]?.jsonObject?.get("message")?.jsonPrimitive?.content
                                onEvent(StreamEvent.Error("Claude API error: $errorMsg"))
                            }
                            "message_complete" -> {
                                // Both end types stop reading. Done is then sent below unless the
                                // request was cancelled.
                                break
                            }
                            "message_stop" -> {
                                break
                            }
                        }
                    } catch (e: Exception) {
                        // A data line that fails to parse is logged and skipped, and the stream
                        // keeps going.
                        Log.w("ClaudeProvider", "SSE parse error: ${e.message}")
                    }
                }
            }
            reader.close()
            // Done is sent after a normal end of the stream and after a break, but not after
            // cancel().
            if (!cancelled.get()) {
                onEvent(StreamEvent.Done)
            }
        } catch (e: Exception) {
            // Reading fails when cancel() closes the connection mid-stream. That failure is not
            // reported as an Error.
            if (!cancelled.get()) {
                onEvent(StreamEvent.Error("Claude API error: ${e.message}"))
            }
        } finally {
            // This runs on every path, including the early return for an HTTP error, so the slot
            // is released and the response is closed.
            currentCall.compareAndSet(call, null)
            response.close()
        }
    }

    /** 将 ToolMessage 归集到发起调用的 (前一条) AssistantMessage */
    private fun groupToolCalls(messages: List<ChatMessage>): List<Any> {
        // A tool message attaches to the latest assistant turn before it, even when other message
        // types come in between. Tool messages with no earlier assistant message are dropped.
        val result = mutableListOf<Any>()
        for (msg in messages) {
            when (msg) {
                is ToolMessage -> {
                    // For example, User, Assistant A, Tool t1, Tool t2, User becomes User,
                    // AssistantWithTools(A, [t1, t2]), User. When index is -1, getOrNull gives
                    // null and neither branch matches, so the tool message is dropped.
                    val index = result.indexOfLast { it is AssistantMessage || it is AssistantWithTools }
                    when (val owner = result.getOrNull(index)) {
                        is AssistantMessage -> result[index] = AssistantWithTools(owner, listOf(msg))
                        is AssistantWithTools -> result[index] = owner.copy(tools = owner.tools + msg)
                    }
                }
                else -> {
                    result.add(msg)
                }
            }
        }
        return result
    }

    /** 用于在 buildRequestJson 中传递 tool calls 的内部数据类 */
    private data class AssistantWithTools(
        val assistant: AssistantMessage,
        val tools: List<ToolMessage>
    )
}
