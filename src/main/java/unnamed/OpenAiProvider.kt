/*
 * Sends a conversation to an OpenAI-style chat completions endpoint and turns the reply into
 * StreamEvent callbacks. chat resets the cancel flag and switches to the IO dispatcher. There it
 * builds the JSON body from the system prompt, the mapped messages and the tool definitions, then
 * hands it to streamRequest, which runs a blocking OkHttp call. The first chunk read decides
 * whether the reply is an SSE stream, a plain JSON completion or an error page. SSE data lines go
 * through parseSseChunk, which emits text, reasoning and usage chunks and gathers tool call
 * fragments by index until flushToolCalls emits them. activeCall and cancelled are shared with
 * cancel(), which can run on another thread to abort the call.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import me.yun.lspilot.LSPilotApplication
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * OpenAI-compatible 流式 Chat Completions 实现
 */
class OpenAiProvider(
    private val client: OkHttpClient,
    private val name: String,
) : AiChatProvider {

    /**
     * One parser serves both SSE payloads and whole non-streaming bodies; lenient mode accepts
     * loosely formatted JSON from compatible servers.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    // 当前活跃的 HTTP 调用引用，用于中断
    private val activeCall = AtomicReference<Call?>()
    /**
     * Set by cancel() and read by the SSE loop and both catch blocks, so the IOException caused by
     * cancelling is not reported as an error; chat clears it at the start of each turn.
     */
    private val cancelled = AtomicBoolean(false)

    /**
     * Suspends until the whole response has been read. Results reach the caller only through
     * onEvent, which is invoked on the IO dispatcher thread, not on the caller's thread.
     */
    override suspend fun chat(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        system: String?,
        onEvent: (StreamEvent) -> Unit,
        promptCacheKey: String?,
        options: ChatOptions,
    ) {
        // Cleared before the request so a cancel() from an earlier turn does not stop this one.
        cancelled.set(false)
        // 在 IO 线程执行同步 OkHttp 调用
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            val body = buildRequestBody(
                config = config,
                messages = messages,
                system = system,
                includeTools = true,
                promptCacheKey = promptCacheKey,
                options = options,
            )
            streamRequest(config, body, onEvent)
        }
    }

    /**
     * Sets the flag before cancelling so that, when the blocking execute or read throws, the catch
     * blocks already see a cancellation and stay silent.
     */
    override fun cancel() {
        cancelled.set(true)
        activeCall.get()?.cancel()
        activeCall.set(null)
    }

    /**
     * Serializes the whole request. chat always passes includeTools = true, and stream is always
     * true, so the server is asked for SSE.
     */
    private fun buildRequestBody(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        system: String?,
        includeTools: Boolean,
        promptCacheKey: String?,
        options: ChatOptions,
    ): String = buildJsonObject {
        put("model", config.model)
        // reasoning_effort is only sent when the options set it, so servers that lack the field
        // never receive it.
        options.reasoningEffort?.let { put("reasoning_effort", it) }

        put("messages", buildMessages(messages, system))
        put("stream", true)
        // A null or blank cache key leaves the field out entirely rather than sending an empty
        // value.
        if (!promptCacheKey.isNullOrBlank()) {
            put("prompt_cache_key", promptCacheKey)
        }

        if (includeTools) {
            // 没有工具时 tools 与 tool_choice 都不发 (接口不接受空的 tools)
            try {
                val toolDefs = AiToolHandler.instance.buildToolDefinitions()
                if (toolDefs.isNotEmpty()) {
                    put("tools", toolDefs)
                    put("tool_choice", "auto")
                }
            } catch (_: Exception) {}
        }

        // include_usage asks the server for a chunk with token counts, which may carry an empty
        // choices array; parseSseChunk handles that case.
        putJsonObject("stream_options") {
            put("include_usage", true)
        }
    }.toString()

    /**
     * The system prompt comes first, and only when it is non-blank. ToolSummaryMessage entries are
     * dropped, and each remaining message is mapped to AiMessage. Assistant messages take their
     * own path because one stored message can expand into several wire messages.
     */
    private fun buildMessages(
        messages: List<ChatMessage>,
        system: String?,
    ): JsonArray = buildJsonArray {
        if (!system.isNullOrBlank()) {
            add(buildJsonObject {
                put("role", "system")
                put("content", system)
            })
        }

        messages
            .filterNot { it is ChatMessage.ToolSummaryMessage }
            .map { ChatMessageMapper.toChatMessage(it) }
            .forEach { message ->
                when (message.role) {
                    Role.ASSISTANT -> appendAssistantMessages(this, message)
                    else -> appendOtherMessage(this, message)
                }
            }
    }

    /**
     * One stored assistant message can hold text, reasoning and tool calls interleaved.
     * splitSegments yields runs of ordinary parts and runs of tool calls. Each tool-call run
     * closes an assistant message that carries the parts collected so far plus tool_calls,
     * followed by one role=tool message per call that has output. Example: [text A, call 1 with
     * output, text B] becomes assistant(tool_calls=[1]), tool(1), assistant(B).
     */
    private fun appendAssistantMessages(target: JsonArrayBuilder, message: AiMessage) {
        val visibleParts = mutableListOf<ContentBlock>()
        var messageReasoning: ContentBlock.ReasoningPart? = null

        for (segment in DataUriParser.splitSegments(message.parts)) {
            when (segment) {
                is MessageSegment.Parts -> {
                    val reasoning = segment.parts
                        .filterIsInstance<ContentBlock.ReasoningPart>()
                        .firstOrNull()
                    // Only the first reasoning part of a segment is used, and a later segment's
                    // reasoning replaces an earlier one.
                    if (reasoning != null) messageReasoning = reasoning
                    visibleParts.addAll(
                        segment.parts.filter { it is ContentBlock.TextPart || it is ContentBlock.ToolPart },
                    )
                }
                is MessageSegment.ToolCalls -> {
                    val toolCalls = segment.toolCalls
                    val assistantMessage = assistantMessage(visibleParts, toolCalls, messageReasoning)
                    if (assistantMessage != null) target.add(assistantMessage)
                    visibleParts.clear()
                    // Calls without output stay listed in tool_calls but get no tool message.
                    toolCalls
                        .filter { it.hasOutput() }
                        .forEach { part ->
                            target.add(buildJsonObject {
                                put("role", "tool")
                                put("tool_call_id", part.toolCallId)
                                put("content", part.toText())
                            })
                        }
                    // 工具调用之后的推理内容重新累积
                    messageReasoning = null
                }
            }
        }

        // Content after the last tool-call run, or a message with no tool calls at all, becomes a
        // final assistant message.
        if (visibleParts.isNotEmpty() || messageReasoning != null) {
            val visibleMessage = assistantMessage(visibleParts, emptyList(), messageReasoning)
            if (visibleMessage != null) {
                target.add(visibleMessage)
            }
        }
    }

    /**
     * The lowercased role enum name is used directly as the wire role. For a tool message,
     * tool_call_id comes from the first ToolPart, or is empty when there is none, and the results
     * of all ToolParts are joined with newlines.
     */
    private fun appendOtherMessage(target: JsonArrayBuilder, message: AiMessage) {
        val roleStr = message.role.name.lowercase()
        if (roleStr == "tool") {
            val toolPart = message.parts
                .filterIsInstance<ContentBlock.ToolPart>()
            val toolCallId = toolPart.firstOrNull()?.toolCallId ?: ""
            val content = toolPart.joinToString("\n") { part ->
                part.toolResultText()
            }
            target.add(buildJsonObject {
                put("role", "tool")
                put("tool_call_id", toolCallId)
                put("content", content)
            })
        } else {
            target.add(buildJsonObject {
                put("role", roleStr)
                val textParts = message.parts
                    .filterIsInstance<ContentBlock.TextPart>()
                // A message made of exactly one text part is sent with a plain string content.
                // Anything else, such as several parts, images or files, uses the array form built
                // by appendContentParts.
                if (textParts.size == 1 && message.parts.size == 1) {
                    put("content", textParts.first().text)
                } else {
                    putJsonArray("content") { appendContentParts(message, this) }
                }
            })
        }
    }

    /**
     * Returns null when there is no non-blank text, no non-blank reasoning and no tool call, so
     * empty assistant turns are never sent. When tool calls are present, content is JSON null and
     * the visible text parts are not included in this message.
     */
    private fun assistantMessage(
        visibleParts: List<ContentBlock>,
        toolParts: List<ContentBlock>,
        reasoning: ContentBlock.ReasoningPart?,
    ): JsonElement? {
        val hasVisibleText = visibleParts.any { it is ContentBlock.TextPart && it.text.isNotBlank() }
        val hasReasoning = reasoning?.text?.isNotBlank() == true
        if (!hasVisibleText && !hasReasoning && toolParts.isEmpty()) return null
        return buildJsonObject {
            put("role", "assistant")
            reasoning?.takeIf { it.text.isNotBlank() }?.let { put("reasoning_content", it.text) }

            if (toolParts.isNotEmpty()) {
                put("content", JsonNull)
            } else {
                put("content", visibleParts.filterIsInstance<ContentBlock.TextPart>().joinToString("") { it.text })
            }

            if (toolParts.isNotEmpty()) {
                putJsonArray("tool_calls") {
                    toolCallsJson(toolParts, this)
                }
            }
        }
    }

    /**
     * Tool parts become text entries prefixed with the tool name. Images become image_url entries
     * carrying their data URI, and files become file entries with filename and data URI. Other
     * part types, such as reasoning, are omitted.
     */
    private fun appendContentParts(message: AiMessage, target: JsonArrayBuilder) {
        message.parts.forEach { part ->
            when (part) {
                is ContentBlock.TextPart -> target.add(buildJsonObject {
                    put("type", "text")
                    put("text", part.text)
                })

                is ContentBlock.ToolPart -> target.add(buildJsonObject {
                    put("type", "text")
                    put("text", "[Tool Result: ${part.toolName}] ${(part).toText()}")
                })

                is ContentBlock.ImagePart -> target.add(buildJsonObject {
                    put("type", "image_url")
                    putJsonObject("image_url") {
                        put("url", (part).dataUri)
                    }
                })

                is ContentBlock.FilePart -> target.add(buildJsonObject {
                    put("type", "file")
                    putJsonObject("file") {
                        put("filename", (part).filename)
                        put("file_data", (part).dataUri)
                    }
                })

                else -> {}
            }
        }
    }

    private fun ContentBlock.ToolPart.toolResultText(): String = ChatMessageMapper.toText(this)

    private fun ContentBlock.ToolPart.toText(): String = ChatMessageMapper.toText(this)

    /**
     * The cast requires every element to be a ToolPart; any other type throws ClassCastException.
     * Empty arguments are sent as "{}" so the server always receives a JSON object string.
     */
    private fun toolCallsJson(parts: List<ContentBlock>, target: JsonArrayBuilder) {
        parts.forEach { part ->
            part as (ContentBlock.ToolPart)
            target.add(buildJsonObject {
                put("", part.toolCallId)
                put("type", "function")
                putJsonObject("function") {
                    put("name", part.toolName)
                    put("arguments", part.input.ifEmpty { "{}" })
                }
            })
        }
    }

    /** 同步流式请求 + SSE 解析（导出结构化错误） */
    private fun streamRequest(
        config: ProviderConfig,
        body: String,
        onEvent: (StreamEvent) -> Unit,
    ) {
        // The API key is sent as a Bearer token, and Accept asks for an event stream.
        val request = Request.Builder()
            .url(config.url)
            .header("Authorization", "Bearer ${config.apiKey}")
            .header("Accept", "text/event-stream")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()

        val call = client.newCall(request)
        // Publishing the call lets cancel() abort it from another thread while execute or a read
        // is blocking.
        activeCall.set(call)

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                // A non-2xx reply is reported as one Error holding the status code and at most 500
                // characters of the body, and nothing is parsed.
                val errorBody = response.body.string().take(500)
                response.close()
                activeCall.set(null)
                onEvent(StreamEvent.Error("HTTP ${response.code}: $errorBody"))
                return
            }

            val src = response.body.source()
            val contentType = response.header("content-type") ?: ""
            // 用 map 维护 index→call 的映射
            val accumulatedTools = LinkedHashMap<Int, AccumulatingToolCall>()

            // 先缓冲首个分块判断响应类型。
            val initialBuffer = Buffer()
            // A single read returns at most 32 KiB and may return less; this chunk alone decides
            // how the response is treated.
            src.read(initialBuffer, 32 * 1024L)
            // 补齐首块的最后一行, 使 SSE 行 (及 UTF-8 字符) 不被截成两半
            if (initialBuffer.size > 0 && initialBuffer[initialBuffer.size - 1] != '\n'.code.toByte()) {
                // indexOf searches the unread source and loads more data as needed. Reading nl + 1
                // bytes takes the newline too; with no newline, the rest of the body is read.
                val nl = src.indexOf('\n'.code.toByte())
                if (nl >= 0) src.readFully(initialBuffer, nl + 1) else src.readAll(initialBuffer)
            }
            // readUtf8 drains the buffer, and later lines come from src, so no line is handled
            // twice.
            val initialText = initialBuffer.readUtf8()
            when (val parseResult = parseResponse(initialText, contentType)) {
                is StreamResult.Error -> {
                    onEvent(StreamEvent.Error(parseResult.message))
                }
                is StreamResult.NonStreamingJson -> {
                    onEvent(
                        StreamEvent.Chunk(
                            ChatMessageBlock(
                                role = "assistant",
                                parts = listOf(ContentBlock.TextPart(parseResult.text)),
                                finishReason = "stop",
                            ),
                        ),
                    )
                    onEvent(StreamEvent.Done)
                }
                is StreamResult.Done -> {
                    // The buffered lines are processed first. The loop then continues with the
                    // unread part of the stream, one line at a time.
                    val sse = scanSse(initialText, onEvent, accumulatedTools)
                    var sawValidJson = sse.valid
                    var finished = sse.done
                    while (true) {
                        val line = src.readUtf8Line() ?: break
                        // Checked after each line arrives. After a break here the block below
                        // still emits Done if valid data was seen, or the invalid-stream error
                        // otherwise.
                        if (cancelled.get()) break
                        val trimmedLine = line.trimEnd('\r')
                        if (trimmedLine.startsWith("data:")) {
                            val data = trimmedLine.removePrefix("data:").trim()
                            // Pending tool calls are flushed before Done so the listener gets them
                            // as part of the turn.
                            if (data == "[DONE]") {
                                flushToolCalls(accumulatedTools, onEvent)
                                onEvent(StreamEvent.Done)
                                finished = true
                                break
                            }
                            if (data.isNotBlank()) {
                                val hadData = parseSseChunk(data, onEvent, accumulatedTools)
                                if (hadData) sawValidJson = true
                            }
                        }
                    }

                    // The stream ended without [DONE]. It counts as complete if any chunk carried
                    // data; otherwise the localized invalid-stream message is reported.
                    if (!finished) {
                        if (sawValidJson) {
                            onEvent(StreamEvent.Done)
                        } else {
                            onEvent(StreamEvent.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_invalid)))
                        }
                    }
                }
            }
            response.close()
            activeCall.set(null)

        } catch (e: IOException) {
            if (!cancelled.get()) {
                onEvent(StreamEvent.Error(e.message ?: "IO error"))
            }
        } catch (e: Exception) {
            if (!cancelled.get()) {
                onEvent(StreamEvent.Error(e.message ?: "Unknown error"))
            }
        } finally {
            // Runs on every path, so a later cancel() cannot reach a finished call.
            activeCall.set(null)
        }
    }

    /**
     * The outcome of inspecting the first chunk. Done here means "treat as an SSE stream", not
     * that the stream finished.
     */
    private sealed interface StreamResult {
        object Done : StreamResult
        data class NonStreamingJson(val text: String) : StreamResult
        data class Error(val message: String) : StreamResult
    }

    /**
     * The body is only examined when the content type is not text/event-stream and no line starts
     * with data:; otherwise the result is Done. Example: an application/json body
     * {"error":{"message":"bad key"}} gives Error(ai_stream_error with "bad key"). A body whose
     * choices[0].message.content is "Hi" gives NonStreamingJson("Hi").
     */
    private fun parseResponse(raw: String, contentType: String): StreamResult {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) {
            return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_empty))
        }

        if (!contentType.contains("text/event-stream", ignoreCase = true)) {
            // Any line starting with data:, case-insensitive and after leading whitespace, marks
            // the body as SSE even under a wrong content type.
            val firstDataLine = raw.lineSequence().any { it.trimStart().startsWith("data:", ignoreCase = true) }
            if (!firstDataLine) {
                val lower = trimmed.lowercase()
                if (contentType.contains("text/html", ignoreCase = true) ||
                    lower.startsWith("<!doctype") ||
                    lower.startsWith("<html") ||
                    lower.startsWith("<?xml")
                ) {
                    // HTML or XML pages are reported with a preview of at most 200 characters.
                    val preview = trimmed.replace("".toRegex(), " ").take(200)
                    return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_html, preview))
                }
                if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                    // runCatching is inline, so each return inside it exits parseResponse
                    // directly. An error field that is not an object makes jsonObject throw and
                    // lands in onFailure. A top-level JSON array falls through to the
                    // unexpected-response error below.
                    runCatching {
                        val parsed = json.parseToJsonElement(trimmed)
                        val obj = parsed as? JsonObject
                        if (obj != null) {
                            obj["error"]?.jsonObject?.let { error ->
                                val message = error["message"]?.jsonPrimitive?.contentOrNull
                                    ?: error["error"]?.jsonPrimitive?.contentOrNull
                                    ?: error.toString()
                                return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_error, message))
                            }
                            obj["choices"]?.jsonArray?.firstOrNull()?.jsonObject
                                ?.get("message")?.jsonObject
                                ?.get("content")?.jsonPrimitive?.contentOrNull
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { return StreamResult.NonStreamingJson(it) }
                            // The reported text is the first of message, detail and msg that is
                            // present, or else the first 200 characters of the body.
                            val generic = obj["message"]?.jsonPrimitive?.contentOrNull
                                ?: obj["detail"]?.jsonPrimitive?.contentOrNull
                                ?: obj["msg"]?.jsonPrimitive?.contentOrNull
                                ?: trimmed.take(200)
                            return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_unexpected, generic))
                        }
                    }.onFailure {
                        return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_parse_error, trimmed.take(200)))
                    }
                    return StreamResult.Error(LSPilotApplication.application.getString(me.yun.lspilot.R.string.ai_stream_unexpected, trimmed.take(200)))
                }
                // Bodies that are neither SSE, HTML nor JSON are reported with their first 200
                // characters.
                return StreamResult.Error("接口返回的不是对话数据：${trimmed.take(200)}")
            }
        }

        return StreamResult.Done
    }

    /**
     * valid means at least one chunk carried data; done means [DONE] was seen.
     */
    private data class SseScanResult(val valid: Boolean, val done: Boolean)

    /** 扫描已缓冲的首个分块中的 SSE 数据行。 */
    private fun scanSse(raw: String, onEvent: (StreamEvent) -> Unit, accumulatedTools: MutableMap<Int, AccumulatingToolCall>): SseScanResult {
        /**
         * Returns at the first [DONE] and ignores any later lines in the buffer. The buffer's last
         * line is complete because streamRequest reads up to the next newline.
         */
        var sawValidJson = false
        raw.lineSequence().forEach { rawLine ->
            val line = rawLine.trimEnd('\r')
            if (!line.startsWith("data:")) return@forEach
            val data = line.removePrefix("data:").trim()
            if (data == "[DONE]") {
                flushToolCalls(accumulatedTools, onEvent)
                onEvent(StreamEvent.Done)
                return SseScanResult(valid = sawValidJson, done = true)
            }
            if (data.isBlank()) return@forEach
            val hadData = parseSseChunk(data, onEvent, accumulatedTools)
            if (hadData) sawValidJson = true
        }
        return SseScanResult(valid = sawValidJson, done = false)
    }

    /** 正在累积的工具调用片段 */
    data class AccumulatingToolCall(
        var id: String = "",
        var name: String = "",
        val args: StringBuilder = StringBuilder(),
        var emitted: Boolean = false,
    )

    /**
     * Emits every call not yet emitted as one assistant chunk, ordered by stream index, then
     * clears the map so later deltas reusing an index start new calls. The comparator looks
     * indices up in acc, so clearing must come after sorting. A call with no id gets "call_" plus
     * its name. Example: calls stored under indices 1 and 0 are emitted in the order 0, 1.
     */
    private fun flushToolCalls(
        acc: MutableMap<Int, AccumulatingToolCall>,
        onEvent: (StreamEvent) -> Unit,
    ) {
        if (acc.isEmpty()) return
        val entries = acc.values
            .filterNot { it.emitted }
            .sortedWith(ToolCallOrderComparator(acc))
        val parts = entries
            .map { call ->
                call.emitted = true
                ContentBlock.ToolPart(
                    toolCallId = call.id.ifEmpty { "call_${call.name}" },
                    toolName = call.name,
                    input = call.args.toString(),
                )
            }
        acc.clear()
        if (parts.isNotEmpty()) {
            onEvent(StreamEvent.Chunk(ChatMessageBlock(role = "assistant", parts = parts)))
        }
    }

    /**
     * Returns true when the chunk carried something: an error, text, reasoning, usage, or tool
     * deltas together with finish_reason tool_calls. The callers use this to decide whether the
     * stream held valid data. Malformed JSON is logged and returns false without ending the
     * stream.
     */
    private fun parseSseChunk(
        data: String,
        onEvent: (StreamEvent) -> Unit,
        accumulatedTools: MutableMap<Int, AccumulatingToolCall>,
    ): Boolean {
        return try {
            val jo = json.parseToJsonElement(data).jsonObject

            // An in-stream error object becomes an Error event and counts as data; reading
            // continues afterwards.
            jo["error"]?.jsonObject?.let { error ->
                val msg = error["message"]?.jsonPrimitive?.contentOrNull ?: error.toString()
                onEvent(StreamEvent.Error(msg))
                return true
            }

            val usage = parseUsage(jo["usage"])
            val choices = jo["choices"] as? JsonArray
            // A usage-only chunk, such as the one requested by include_usage, is emitted on its
            // own.
            if (choices == null || choices.isEmpty()) {
                if (usage != null) {
                    onEvent(StreamEvent.Chunk(ChatMessageBlock(usage = usage)))
                    return true
                }
                return false
            }

            val choice = choices[0].jsonObject
            // Only the first choice is used, and a chunk whose choice has no delta is ignored.
            val delta = choice["delta"]?.jsonObject ?: return false
            val finishReason = choice["finish_reason"]?.jsonPrimitive?.contentOrNull

            val parts = mutableListOf<ContentBlock>()
            // The literal string "null" is treated as no content.
            delta["content"]?.jsonPrimitive?.contentOrNull?.takeIf { it != "null" }?.let {
                parts.add(ContentBlock.TextPart(it))
            }
            // reasoning_content, then thinking_content, then thinking: the first one present is
            // used.
            val reasoning = delta["reasoning_content"]?.jsonPrimitive?.contentOrNull
                ?: delta["thinking_content"]?.jsonPrimitive?.contentOrNull
            val thinking = delta["thinking"]?.jsonPrimitive?.contentOrNull
            (reasoning ?: thinking)?.takeIf { it != "null" }?.let {
                parts.add(ContentBlock.ReasoningPart(it))
            }

            val hasToolCallsDelta = delta.containsKey("tool_calls")
            if (hasToolCallsDelta) {
                delta["tool_calls"]?.jsonArray?.forEach { tcEl ->
                    val tc = tcEl.jsonObject
                    // Fragments without a readable index all accumulate into the call at index 0.
                    val idx = tc["index"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
                    // The first fragment for an index creates the entry. Later fragments overwrite
                    // id and name only when non-empty and append argument pieces in arrival order.
                    val call = accumulatedTools.getOrPut(idx) { AccumulatingToolCall() }

                    tc[""]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }?.let { call.id = it }
                    tc["function"]?.jsonObject?.let { fn ->
                        fn["name"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }?.let { call.name = it }
                        fn["arguments"]?.jsonPrimitive?.contentOrNull?.let { args ->
                            if (args.isNotEmpty() && args != "null") {
                                call.args.append(args)
                            }
                        }
                    }
                }
            }

            // finish_reason tool_calls flushes at once; otherwise the calls wait until [DONE].
            if (finishReason == "tool_calls") {
                flushToolCalls(accumulatedTools, onEvent)
            }

            if (parts.isNotEmpty()) {
                onEvent(
                    StreamEvent.Chunk(
                        ChatMessageBlock(
                            role = "assistant",
                            parts = parts,
                            finishReason = finishReason,
                        ),
                    ),
                )
            }
            if (usage != null) {
                onEvent(StreamEvent.Chunk(ChatMessageBlock(usage = usage)))
            }
            parts.isNotEmpty() || usage != null || (hasToolCallsDelta && finishReason == "tool_calls")
        } catch (e: Exception) {
            Log.w("OpenAiProvider", "SSE parse error: ${e.message}")
            false
        }
    }

    private fun parseUsage(usageEl: JsonElement?): Usage? {
        val u = usageEl as? JsonObject ?: return null
        // Missing or non-numeric counts become 0, and total_tokens defaults to prompt plus
        // completion.
        val pt = u["prompt_tokens"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
        val ct = u["completion_tokens"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
        val tt = u["total_tokens"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: (pt + ct)
        val ptd = u["prompt_tokens_details"]?.jsonObject
        // Cached tokens come from prompt_cache_hit_tokens when it is positive, otherwise from
        // prompt_tokens_details.cached_tokens.
        val cht = u["prompt_cache_hit_tokens"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()?.takeIf { it > 0 }
        val cr = cht ?: ptd?.get("cached_tokens")?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
        val cd = u["completion_tokens_details"]?.jsonObject
        val rt = cd?.get("reasoning_tokens")?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
        // All-zero usage returns null, so no event is sent. Example:
        // {"prompt_tokens":10,"completion_tokens":5} gives Usage(10, 5, 15, 0, 0).
        return if (pt == 0 && ct == 0 && tt == 0 && cr == 0 && rt == 0) null
        else Usage(pt, ct, tt, cr, rt)
    }
}
