/*
 * Sends a chat conversation to a Gemini generateContent endpoint and streams the reply back as
 * events. chat clears the cancel flag, then on the IO dispatcher builds a JSON request through
 * buildBody and hands it to streamCompletion. buildBody writes an optional system instruction,
 * converts each message into user or model turns, and adds a generation config and, when it can,
 * tool declarations. streamCompletion posts the body to the URL from buildUrl, reads
 * server-sent-event lines, and turns the first candidate's text and functionCall parts into Chunk
 * events, ending with Done or Error. cancelled and activeCall are shared with cancel, which stops
 * the read loop and aborts the call in flight.
 */
package unnamed

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class GeminiProvider(val client: OkHttpClient) : AiChatProvider {

    val modelName = "gemini"
    /**
     * ignoreUnknownKeys lets stream chunks carry fields that are never read here, and isLenient
     * also accepts loosely formatted JSON; the same instance parses stored tool arguments in
     * appendFunctionCalls.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * Set by cancel and cleared at the start of each chat; streamCompletion checks it between
     * lines and before reporting Done or an exception as an error.
     */
    val cancelled = AtomicBoolean(false)
    /**
     * Holds the call now executing so cancel can abort it; streamCompletion clears it with
     * compareAndSet, so a finishing request never removes a newer request's call.
     */
    val activeCall = AtomicReference<Call?>(null)

    override suspend fun chat(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        systemInstruction: String?,
        onEvent: (StreamEvent) -> Unit,
        promptCacheKey: String?,
        options: ChatOptions
    ) {
        // Without this reset, a cancel from an earlier request would end the new stream before its
        // first line is read.
        cancelled.set(false)
        // call.execute and readLine block the thread, so body building and streaming both run on
        // the IO dispatcher; chat suspends until the stream has ended.
        withContext(Dispatchers.IO) {
            val body = buildBody(messages, systemInstruction, true, options)
            streamCompletion(config, body, onEvent)
        }
    }

    override fun cancel() {
        cancelled.set(true)
        // The flag is set first so the read loop stops even when no call is registered;
        // getAndSet(null) lets only one caller cancel a given call.
        activeCall.getAndSet(null)?.cancel()
    }

    private fun appendTextPart(text: String, array: JsonArrayBuilder) {
        array.add(buildJsonObject { put("text", text) })
    }

    private fun appendFunctionCalls(group: MessageSegment.ToolCalls, provider: GeminiProvider, array: JsonArrayBuilder) {
        for (tool in group.toolCalls) {
            val inputStr = tool.input.ifEmpty { "{}" }
            // Arguments that fail to parse are sent as an empty object instead of failing the
            // request; for example, both "" and "{bad" end up as args {}.
            val args = try { provider.json.parseToJsonElement(inputStr) } catch (ex: Exception) { buildJsonObject {} }
            array.add(buildJsonObject {
                putJsonObject("functionCall") {
                    put("name", tool.toolName)
                    put("args", args)
                }
            })
        }
    }

    /**
     * Each tool becomes a functionResponse part under the tool's name, and the text from
     * ChatMessageMapper.toText is wrapped as {"content": ...} inside "response".
     */
    private fun appendFunctionResponses(list: List<ContentBlock.ToolPart>, array: JsonArrayBuilder) {
        for (tool in list) {
            array.add(buildJsonObject {
                putJsonObject("functionResponse") {
                    put("name", tool.toolName)
                    putJsonObject("response") { put("content", ChatMessageMapper.toText(tool)) }
                }
            })
        }
    }

    /**
     * Text parts are joined with no separator. For example, [Text "Hi ", Image, Text "there"]
     * gives one user turn with the text "Hi there" followed by one inline_data part. A message
     * with no text and no image or file parts adds no turn.
     */
    fun appendUserText(array: JsonArrayBuilder, message: AiMessage) {
        val text = message.parts.filterIsInstance<ContentBlock.TextPart>().joinToString("") { s -> s.text }
        val attachmentNames = mutableListOf<String>()
        // Image and file data URIs both go through DataUriParser.parse later. Entries it returns
        // null for are dropped.
        for (part in message.parts) { val s = if (part is ContentBlock.ImagePart) part.dataUri else if (part is ContentBlock.FilePart) part.dataUri else null; if (s != null) attachmentNames.add(s) }
        val hasAttachments = attachmentNames.isNotEmpty()
        if (text.length == 0 && !hasAttachments) return
        array.add(buildJsonObject {
            put("role", "user")
            putJsonArray("parts") { appendUserParts(text, attachmentNames, this) }
        })
    }

    /**
     * The text part always comes first, whatever its position among the message's parts, and each
     * parsed data URI becomes an inline_data part carrying its mime type and data.
     */
    private fun appendUserParts(text: String, list: List<String>, array: JsonArrayBuilder) {
        if (text.length > 0) {
            array.add(buildJsonObject { put("text", text) })
        }
        for (s in list) {
            val pair = DataUriParser.parse(s)
            if (pair != null) {
                val (mime, data) = pair
                array.add(buildJsonObject {
                    putJsonObject("inline_data") {
                        put("mime_type", mime)
                        put("data", data)
                    }
                })
            }
        }
    }

    /**
     * Turns are appended in message order and are never merged, so the contents array can hold
     * adjacent user turns or adjacent model turns.
     */
    private fun appendContents(messages: List<ChatMessage>, provider: GeminiProvider, array: JsonArrayBuilder) {
        // Tool results go back as functionResponse parts in a user turn; every other role than
        // ASSISTANT is sent as a user turn.
        val normalized = messages.map { ChatMessageMapper.toChatMessage(it) }
        for (message in normalized) {
            when (message.role) {
                Role.ASSISTANT -> provider.appendModelParts(array, message)
                // Only ToolPart parts of a TOOL message are sent; any other parts it holds are
                // dropped.
                Role.TOOL -> array.add(buildJsonObject {
                    put("role", "user")
                    putJsonArray("parts") { appendFunctionResponses(message.parts.filterIsInstance<ContentBlock.ToolPart>(), this) }
                })
                else -> provider.appendUserText(array, message)
            }
        }
    }

    /**
     * Each segment from DataUriParser.splitSegments becomes its own turns, in order. For example,
     * a text segment "Checking" followed by a tool-call segment [A with output, B without] gives a
     * model text turn, then a model turn with two functionCall parts, then a user turn with a
     * single functionResponse for A. A text segment with no text emits nothing.
     */
    fun appendModelParts(array: JsonArrayBuilder, message: AiMessage) {
        for (group in DataUriParser.splitSegments(message.parts)) when (group) {
            is MessageSegment.Parts -> {
                val modelText = group.parts.filterIsInstance<ContentBlock.TextPart>().joinToString("") { s -> s.text }
                if (modelText.length > 0) {
                    array.add(buildJsonObject {
                        put("role", "model")
                        putJsonArray("parts") { appendTextPart(modelText, this) }
                    })
                }
            }
            is MessageSegment.ToolCalls -> {
                // Emit the functionCall part alone in its own model turn
                val provider = this
                array.add(buildJsonObject {
                    put("role", "model")
                    putJsonArray("parts") { appendFunctionCalls(group, provider, this) }
                })
                // Then emit tool outputs in a separate user turn
                val toolsWithOutput = group.toolCalls.filter { it.hasOutput() }
                if (toolsWithOutput.isNotEmpty()) {
                    array.add(buildJsonObject {
                        put("role", "user")
                        putJsonArray("parts") { appendFunctionResponses(toolsWithOutput, this) }
                    })
                }
            }
        }
    }

    fun buildBody(messages: List<ChatMessage>, systemInstruction: String?, includeTools: Boolean, options: ChatOptions): String {
        // A named reference is needed because `this` inside the nested builder lambdas refers to
        // the JSON builders.
        val provider = this@GeminiProvider
        return buildJsonObject {
            // A null, empty or whitespace-only instruction leaves out the systemInstruction field
            // entirely.
            if (systemInstruction != null && !systemInstruction.isBlank()) {
                putJsonObject("systemInstruction") {
                    put("role", "system")
                    putJsonArray("parts") { appendSystemText(systemInstruction, this) }
                }
            }
            putJsonArray("contents") { appendContents(messages, provider, this) }
            putJsonObject("generationConfig") {
                // Temperature and the output token cap are fixed for every request; thinkingConfig
                // is added only when options is not ChatOptions.AUTO, and it then carries
                // options.budget.
                put("temperature", 0.7)
                put("maxOutputTokens", 8192)
                if (options != ChatOptions.AUTO) {
                    putJsonObject("thinkingConfig") { put("thinkingBudget", options.budget) }
                }
            }
            if (includeTools) {
                // If the tool list fails to build or is empty, "tools" is omitted and the request
                // is still built.
                try {
                    val toolArray = AiToolHandler.instance.buildToolDefinitions()
                    if (!toolArray.isEmpty()) {
                        putJsonArray("tools") { appendTools(toolArray, this) }
                    }
                } catch (ex: Exception) { /* fallback: no tools */ }
            }
        }.toString()
    }

    private fun appendSystemText(text: String, array: JsonArrayBuilder) {
        array.add(buildJsonObject { put("text", text) })
    }

    /**
     * All declarations go into a single tools entry holding one functionDeclarations array.
     */
    private fun appendTools(tools: JsonArray, array: JsonArrayBuilder) {
        array.add(buildJsonObject {
            putJsonArray("functionDeclarations") { appendFunctionDeclarations(tools, this) }
        })
    }

    private fun appendFunctionDeclarations(tools: JsonArray, array: JsonArrayBuilder) {
        for (tool in tools) {
            // Entries that are not objects or have no "function" object are skipped. A missing
            // name or description becomes "", and parameters are copied unchanged only when
            // present.
            val fn = (tool as? JsonObject)?.get("function") as? JsonObject ?: continue
            array.add(buildJsonObject {
                put("name", fn["name"]?.jsonPrimitive?.contentOrNull ?: "")
                put("description", fn["description"]?.jsonPrimitive?.contentOrNull ?: "")
                fn["parameters"]?.let { params -> put("parameters", params) }
            })
        }
    }

    fun streamCompletion(config: ProviderConfig, body: String, onEvent: (StreamEvent) -> Unit) {
        val url = buildUrl(config, true)
        val apiKey = config.apiKey
        // buildUrl with stream=true already ends in "?alt=sse", so the key is joined with "&", as
        // in "<base>/models/m:streamGenerateContent?alt=sse&key=K".
        val fullUrl = "$url&key=$apiKey"

        val request = Request.Builder().url(fullUrl)
            .header("Content-Type", "application/json")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()

        val call = client.newCall(request)
        // The call is registered before execute so that cancel can abort it while the code waits
        // for the response.
        activeCall.set(call)
        val response: Response
        try {
            response = call.execute()
        } catch (ex: Exception) {
            // A cancelled call throws from execute, so the error is reported only when the flag is
            // not set.
            activeCall.compareAndSet(call, null)
            if (!cancelled.get()) onEvent(StreamEvent.Error("Gemini API error: ${ex.message}"))
            return
        }
        try {
            if (response.isSuccessful) {
                // The body is decoded as UTF-8 and read line by line; only lines starting with
                // "data: " carry payloads, and other lines are passed over.
                val reader = BufferedReader(InputStreamReader(response.body.byteStream(), Charsets.UTF_8))

                var line: String? = reader.readLine()
                while (line != null && !cancelled.get()) {
                    if (line.startsWith("data: ")) {
                        val data = line.removePrefix("data: ").trim()
                        // Empty payloads and the "[DONE]" marker are skipped; readLine is called
                        // here because continue bypasses the readLine at the bottom of the loop.
                        if (data.isEmpty() || data == "[DONE]") { line = reader.readLine(); continue }
                        try {
                            val parsed = json.parseToJsonElement(data).jsonObject
                            val candidates = parsed["candidates"]?.jsonArray
                            // Only the first candidate is read; a chunk with no candidates is
                            // skipped the same way.
                            if (candidates == null || candidates.isEmpty()) { line = reader.readLine(); continue }

                            val candidate = candidates[0].jsonObject
                            val content = candidate["content"]?.jsonObject
                            val finishReason = candidate["finishReason"]?.jsonPrimitive?.contentOrNull

                            val parts = mutableListOf<ContentBlock>()
                            // A part can yield a text block, a tool block or both; tool blocks get
                            // an empty id, and their args are serialized back into a JSON string.
                            val partElements = content?.get("parts")?.jsonArray ?: emptyList<JsonElement>()
                            for (part in partElements) {
                                val partObject = part.jsonObject
                                val text = partObject["text"]?.jsonPrimitive?.contentOrNull
                                if (text != null) parts.add(ContentBlock.TextPart(text))
                                val functionCall = partObject["functionCall"]?.jsonObject
                                if (functionCall != null) {
                                    val name = functionCall["name"]?.jsonPrimitive?.contentOrNull ?: ""
                                    val args = functionCall["args"].toString()
                                    parts.add(ContentBlock.ToolPart("", name, args))
                                }
                            }

                            // A chunk that has a finishReason but no parts sends no event, yet its
                            // reason is still checked below.
                            if (parts.isNotEmpty()) {
                                onEvent(StreamEvent.Chunk(ChatMessageBlock("assistant", parts, finishReason)))
                            }

                            // STOP or MAX_TOKENS ends reading even if more lines follow; any other
                            // reason, or none, keeps reading until the stream ends.
                            if (finishReason == "STOP" || finishReason == "MAX_TOKENS") break
                        } catch (ex: Exception) { Log.w("GoogleProvider", "SSE parse error: ${ex.message}") }
                    }
                    line = reader.readLine()
                }
                reader.close()
                if (!cancelled.get()) onEvent(StreamEvent.Done)
            } else {
                // The whole error body goes into the message, as in "Gemini API error: HTTP 400:
                // {...}"; this path does not check the cancel flag.
                val errorBody = response.body.string()
                onEvent(StreamEvent.Error("Gemini API error: HTTP ${response.code}: $errorBody"))
            }
        } catch (ex: Exception) {
            // Read errors, including those raised when cancel aborts the call, are reported only
            // when the call was not cancelled.
            if (!cancelled.get()) onEvent(StreamEvent.Error("Gemini API error: ${ex.message}"))
        } finally {
            // Runs on every path after execute succeeds, clearing activeCall only if it still
            // holds this call and closing the response.
            activeCall.compareAndSet(call, null)
            response.close()
        }
    }

    fun buildUrl(config: ProviderConfig, stream: Boolean): String {
        // Trailing slashes are stripped, and an empty base falls back to the default v1beta
        // endpoint; for example, "host/v1/" with model "m" and stream=true gives
        // "host/v1/models/m:streamGenerateContent?alt=sse".
        val base = config.baseUrl.trimEnd('/').ifEmpty { "https://generativelanguage.googleapis.com/v1beta" }
        val modelPath = "models/${config.model}"
        val method = if (stream) "streamGenerateContent?alt=sse" else "generateContent"
        return "$base/$modelPath:$method"
    }
}
