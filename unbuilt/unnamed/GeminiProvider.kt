package unnamed

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Builds the Gemini request JSON, streams the reply as server-sent events and turns each chunk
 * into StreamEvents.
 */
class GeminiProvider(val client: au7) : ChatProvider {

    val modelName = "gemini"
    val json = b { builder: ir5 -> builder.f(true); builder.g(true) }
    val cancelled = AtomicBoolean(false)
    val activeCall = AtomicReference<rw0?>(null)

    override suspend fun complete(
        config: ProviderConfig,
        messages: List<ChatMessage>,
        systemInstruction: String?,
        onEvent: (StreamEvent) -> Unit,
        apiKey: String,
        thinkingBudget: ChatOptions
    ) = j(ac3.b()) {
        val body = buildBody(messages, systemInstruction, true, thinkingBudget)
        streamCompletion(config, body, onEvent)
    }

    override fun cancel() {
        cancelled.set(true)
        // getAndSet(null) hands the call to only one caller, so concurrent cancels cancel it at
        // most once.
        activeCall.getAndSet(null)?.cancel()
    }

    private fun appendTextPart(text: String, array: gr5) {
        val part = bt5()
        f(part, "text", text)
        array.a(part.a())
    }

    private fun appendFunctionCalls(group: PartGroup.ToolCalls, provider: GeminiProvider, array: gr5) {
        for (tool in group.parts) {
            val part = bt5()
            val functionCall = bt5()
            f(functionCall, "name", tool.name)
            // Empty input becomes "{}". Input that fails to parse becomes an object built with no
            // entries.
            val inputStr = tool.input.ifEmpty { "{}" }
            val args = try { provider.json.h(inputStr) } catch (ex: Exception) { bt5().a() }
            functionCall.b("args", args)
            part.b("functionCall", functionCall.a())
            array.a(part.a())
        }
    }

    private fun appendFunctionResponses(list: List<MessagePart.ToolPart>, array: gr5) {
        for (tool in list) {
            val part = bt5()
            val functionResponse = bt5()
            f(functionResponse, "name", tool.name)
            val response = bt5()
            f(response, "content", MessageMapper.toolOutput(tool))
            functionResponse.b("response", response.a())
            part.b("functionResponse", functionResponse.a())
            array.a(part.a())
        }
    }

    fun appendUserText(array: gr5, message: AiMessage) {
        // Text parts are joined with no separator.
        val text = message.parts.filterIsInstance<MessagePart.TextPart>().joinToString("") { s -> s.text }
        val attachmentNames = mutableListOf<String>()
        // Image data URIs and file names both go through DataUriParser.parse later. Entries it
        // returns null for are dropped.
        for (part in message.parts) { val s = if (part is MessagePart.ImagePart) part.dataUri else if (part is MessagePart.FilePart) part.filename else null; if (s != null) attachmentNames.add(s) }
        val hasAttachments = attachmentNames.isNotEmpty()
        // A message with no text and no attachments adds no turn.
        if (text.length == 0 && !hasAttachments) return
        val content = bt5()
        f(content, "role", "user")
        g(content, "parts") { parts ->
            appendUserParts(text, attachmentNames, parts)
        }
        array.a(content.a())
    }

    private fun appendUserParts(text: String, list: List<String>, array: gr5) {
        if (text.length > 0) {
            val part = bt5()
            f(part, "text", text)
            array.a(part.a())
        }
        for (s in list) {
            val pair = DataUriParser.parse(s)
            if (pair != null) {
                val (mime, data) = pair
                val part = bt5()
                val inlineData = bt5()
                f(inlineData, "mime_type", mime)
                f(inlineData, "data", data)
                part.b("inline_data", inlineData.a())
                array.a(part.a())
            }
        }
    }

    private fun appendContents(messages: List<ChatMessage>, provider: GeminiProvider, array: gr5) {
        // Every role other than ASSISTANT is sent as a user turn.
        val normalized = messages.map { MessageMapper.toAiMessage(it, messages) }
        for (message in normalized) {
            when (message.role) {
                Role.ASSISTANT -> provider.appendModelParts(array, message)
                else -> provider.appendUserText(array, message)
            }
        }
    }

    fun appendModelParts(array: gr5, message: AiMessage) {
        for (group in DataUriParser.groupParts(message.parts)) when (group) {
            is PartGroup.Text -> {
                val modelText = group.parts.filterIsInstance<MessagePart.TextPart>().joinToString("") { s -> s.text }
                if (modelText.length > 0) {
                    val content = bt5()
                    f(content, "role", "model")
                    g(content, "parts") { parts ->
                        appendTextPart(modelText, parts)
                    }
                    array.a(content.a())
                }
            }
            is PartGroup.ToolCalls -> {
                // Emit the functionCall part alone in its own model turn
                val content = bt5()
                f(content, "role", "model")
                val provider = this
                g(content, "parts") { parts ->
                    appendFunctionCalls(group, provider, parts)
                }
                array.a(content.a())
                // Then emit tool outputs in a separate user turn
                val toolsWithOutput = group.parts.filter { it.hasOutput }
                // Calls without output get no response turn.
                if (toolsWithOutput.isNotEmpty()) {
                    val responses = bt5()
                    f(responses, "role", "user")
                    g(responses, "parts") { parts -> appendFunctionResponses(toolsWithOutput, parts) }
                    array.a(responses.a())
                }
            }
        }
    }

    fun buildBody(messages: List<ChatMessage>, systemInstruction: String?, includeTools: Boolean, thinkingBudget: ChatOptions): String {
        val body = bt5()
        // A null or blank instruction omits systemInstruction entirely.
        if (systemInstruction != null && !systemInstruction.isBlank()) {
            val instruction = bt5()
            f(instruction, "role", "system")
            g(instruction, "parts") { parts ->
                appendSystemText(systemInstruction, parts)
            }
            body.b("systemInstruction", instruction.a())
        }
        val provider = this@GeminiProvider
        g(body, "contents") { contents ->
            appendContents(messages, provider, contents)
        }
        val generationConfig = bt5()
        e(generationConfig, "temperature", 0.7)
        e(generationConfig, "maxOutputTokens", 8192)
        // AUTO omits thinkingConfig. Any other option sends its budget.
        if (thinkingBudget != ChatOptions.AUTO) {
            val thinkingConfig = bt5()
            e(thinkingConfig, "thinkingBudget", thinkingBudget.budget)
            generationConfig.b("thinkingConfig", thinkingConfig.a())
        }
        body.b("generationConfig", generationConfig.a())
        if (includeTools) {
            // If the tool list fails to parse, is not an array or is empty, "tools" is omitted and
            // the request is still built.
            try {
                val parsed = json.h(AiToolHandler.instance.buildToolListJson())
                val toolArray = parsed as? er5
                if (toolArray != null && !toolArray.isEmpty()) {
                    g(body, "tools") { tools -> appendTools(toolArray, tools) }
                }
            } catch (ex: Exception) { /* fallback: no tools */ }
        }
        return body.a().toString()
    }

    private fun appendSystemText(text: String, array: gr5) {
        val part = bt5()
        f(part, "text", text)
        array.a(part.a())
    }

    private fun appendTools(tools: er5, array: gr5) {
        val entry = bt5()
        // All functions share one tools entry under functionDeclarations.
        g(entry, "functionDeclarations") { declarations ->
            appendFunctionDeclarations(tools, declarations)
        }
        array.a(entry.a())
    }

    private fun appendFunctionDeclarations(tools: er5, array: gr5) {
        for (tool in tools) {
            // Entries without a function object are skipped. A missing name or description is sent
            // as "".
            val function = o(tool)["function"] ?: continue
            val fn = o(function) ?: continue
            val declaration = bt5()
            f(declaration, "name", fn["name"]?.let { p(it) }?.let { k(it) } ?: "")
            f(declaration, "description", fn["description"]?.let { p(it) }?.let { k(it) } ?: "")
            fn["parameters"]?.let { params -> declaration.b("parameters", params) }
            array.a(declaration.a())
        }
    }

    fun streamCompletion(config: ProviderConfig, body: String, onEvent: (StreamEvent) -> Unit) {
        // Clears any earlier cancel so this stream starts uncancelled.
        cancelled.set(false)
        val url = buildUrl(config, true)
        val apiKey = config.apiKey
        // The key is joined with '&' because the streaming URL already ends in "?alt=sse".
        val fullUrl = "$url&key=$apiKey"

        val request = yb9.a().q(fullUrl)
            .a("Content-Type", "application/json")
            .n(zb9.a_4.b(body, k07.e.a("application/json")))
            .b()

        val call = client.a(request)
        // Stored so cancel() can abort it. Clearing uses compareAndSet so a newer call is never
        // dropped.
        activeCall.set(call)
        val response: pg9
        try {
            response = call.r()
        } catch (ex: Exception) {
            activeCall.compareAndSet(call, null)
            onEvent(StreamEvent.Error("Gemini API error: ${ex.message}"))
            // Returns here because no response exists to read or close.
            return
        }
        try {
            if (response.w()) {
                val reader = BufferedReader(InputStreamReader(response.d().a(), Charsets.UTF_8))

                var line: String? = reader.readLine()
                // The cancel flag is checked once per line, so a cancelled stream stops at the
                // next line.
                while (line != null && !cancelled.get()) {
                    if (line.startsWith("data: ")) {
                        val data = line.removePrefix("data: ").trim()
                        // The next line must be read before continue, or the loop would revisit
                        // this one.
                        if (data.isEmpty() || data == "[DONE]") { line = reader.readLine(); continue }
                        // A chunk that fails to parse is logged and skipped, and reading goes on.
                        try {
                            val parsed = o(json.h(data))
                            val candidates = parsed["candidates"]?.let { n(it) }
                            if (candidates == null || candidates.isEmpty()) { line = reader.readLine(); continue }

                            // Only the first candidate is used.
                            val candidate = o(candidates[0])
                            val content = candidate["content"]?.let { o(it) }
                            val finishReason = candidate["finishReason"]?.let { p(it) }?.let { k(it) }

                            val parts = mutableListOf<MessagePart>()
                            val partElements = content?.get("parts")?.let { n(it) } ?: emptyList<sr5>()
                            for (part in partElements) {
                                val partObject = o(part)
                                // One part can add both a text part and a tool call. Tool calls
                                // get "" as their id.
                                val text = partObject["text"]?.let { p(it) }?.let { k(it) }
                                if (text != null) parts.add(MessagePart.TextPart(text))
                                val functionCall = partObject["functionCall"]?.let { o(it) }
                                if (functionCall != null) {
                                    val name = functionCall["name"]?.let { p(it) }?.let { k(it) } ?: ""
                                    // A missing "args" becomes the string "null", since Kotlin's
                                    // null.toString() returns "null".
                                    val args = functionCall["args"].toString()
                                    parts.add(MessagePart.ToolPart("", name, args))
                                }
                            }

                            if (parts.isNotEmpty()) {
                                onEvent(StreamEvent.Message(ChatMessageBlock("assistant", parts, finishReason)))
                            }

                            // Only STOP and MAX_TOKENS end reading early. Other finish reasons
                            // keep the loop going.
                            if (finishReason == "STOP" || finishReason == "MAX_TOKENS") break
                        } catch (ex: Exception) { Log.w("GoogleProvider", "SSE parse error: ${ex.message}") }
                    }
                    line = reader.readLine()
                }
                reader.close()
                // A cancelled stream ends without Done.
                if (!cancelled.get()) onEvent(StreamEvent.Done)
            } else {
                val errorBody = response.d().i()
                // On a non-success status, the error body and status code are reported.
                onEvent(StreamEvent.Error("Gemini API error: HTTP ${response.j()}: $errorBody"))
            }
        } catch (ex: Exception) {
            // Failures after cancel are not reported.
            if (!cancelled.get()) onEvent(StreamEvent.Error("Gemini API error: ${ex.message}"))
        } finally {
            activeCall.compareAndSet(call, null)
            response.close()
        }
    }

    fun buildUrl(config: ProviderConfig, stream: Boolean): String {
        // Trailing slashes are trimmed, and an empty base falls back to the public endpoint. Model
        // "m" then gives ".../v1beta/models/m:streamGenerateContent?alt=sse".
        val base = config.baseUrl.trimEnd('/').ifEmpty { "https://generativelanguage.googleapis.com/v1beta" }
        val modelPath = "models/${config.model}"
        val method = if (stream) "streamGenerateContent?alt=sse" else "generateContent"
        return "$base/$modelPath:$method"
    }
}
