/*
 * Serves canned streamed replies in the formats of three LLM providers' HTTP APIs on a loopback
 * port, and records every request in requests. Each exchange goes through handle, which checks for
 * a key and picks the endpoint by method and path suffix. The parsed body then goes to openAi,
 * anthropic or gemini; each turns a Reply from reply into a list of events, which stream writes
 * out, sleeping eventDelayMs before each one.
 */
package me.yun.lspilot.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Stands in for the LLM providers' HTTP APIs, which are not reachable here: OpenAI-compatible
 * chat completions (also DeepSeek), Anthropic messages and Gemini streamGenerateContent, all as
 * SSE streams, plus their model lists (`GET .../models`).
 *
 * Listens on 127.0.0.1 (free port); point a provider config's base URL at [baseUrl] (+ "/v1" or
 * "/v1beta"; any prefix works). The reply is computed from the request:
 * - the last message is a tool result -> text "Tool result: <result>";
 * - the last user text contains "call tool NAME" and the request lists a tool NAME -> a streamed
 *   call of NAME, its arguments the JSON object written after NAME (`{}` when none);
 * - otherwise the last user text is echoed back, streamed word by word.
 * A request without a key gets HTTP 401.
 */
class LocalLlmServer(
    /** 模型列表接口返回的模型 */
    val models: List<String> = listOf("local-echo"),
) : AutoCloseable {

    /** 收到的请求 (测试用) */
    data class Recorded(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)

    val requests = CopyOnWriteArrayList<Recorded>()

    /** 流式事件之间的停顿 (毫秒), 便于观察逐块到达与中止 */
    @Volatile
    var eventDelayMs: Long = 0

    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool { r -> Thread(r, "LocalLlmServer").apply { isDaemon = true } }
        createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { runCatching { sendJson(ex, 400, error(e.toString())) } }
            ex.close()
        }
        start()
    }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    override fun close() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        requests += Recorded(ex.requestMethod, path, query, ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }, body)
        val params = query.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val key = params["key"] ?: ex.requestHeaders.getFirst("x-goog-api-key") ?: ex.requestHeaders.getFirst("x-api-key")
            ?: ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        // Any non-blank key is accepted, whatever its value, whereas the providers' real endpoints
        // answer 401 to a key they did not issue.
        if (key.isNullOrBlank()) {
            return sendJson(ex, 401, error("missing API key"))
        }
        // 模型列表的格式随密钥的传法: Gemini (key= 或 x-goog-api-key), Anthropic (x-api-key), 否则 OpenAI
        val gemini = ex.requestHeaders.containsKey("x-goog-api-key") || params.containsKey("key")
        when {
            ex.requestMethod == "GET" && path.endsWith("/models") -> sendJson(ex, 200, modelList(gemini, ex.requestHeaders.containsKey("x-api-key")))
            ex.requestMethod == "POST" && path.endsWith(":streamGenerateContent") -> gemini(ex, json.parseToJsonElement(body).jsonObject)
            ex.requestMethod == "POST" && path.endsWith("/messages") -> anthropic(ex, json.parseToJsonElement(body).jsonObject)
            ex.requestMethod == "POST" && path.endsWith("/chat/completions") -> openAi(ex, json.parseToJsonElement(body).jsonObject)
            else -> sendJson(ex, 404, error("no such endpoint: $path"))
        }
    }

    private fun error(message: String) = buildJsonObject { putJsonObject("error") { put("message", message) } }.toString()

    private fun modelList(gemini: Boolean, anthropic: Boolean): String = buildJsonObject {
        when {
            gemini -> putJsonArray("models") {
                models.forEach { add(buildJsonObject { put("name", "models/$it"); put("displayName", it) }) }
            }
            anthropic -> {
                putJsonArray("data") {
                    models.forEach { add(buildJsonObject { put("id", it); put("type", "model"); put("display_name", it) }) }
                }
                put("has_more", false)
            }
            else -> {
                put("object", "list")
                putJsonArray("data") {
                    models.forEach { add(buildJsonObject { put("id", it); put("object", "model"); put("owned_by", "local") }) }
                }
            }
        }
    }.toString()

    /** 由请求算出的回复: 工具结果的文本, 要调用的工具名, 或要回显的文本 */
    private sealed interface Reply {
        data class Text(val text: String) : Reply
        data class ToolCall(val name: String, val arguments: String = "{}") : Reply
    }

    private val toolAsk = Regex("""call tool (\S+)(?: (\{.*\}))?""")

    private fun reply(lastIsToolResult: Boolean, text: String, tools: Set<String>): Reply {
        if (lastIsToolResult) return Reply.Text("Tool result: $text")
        val found = toolAsk.find(text)
        val name = found?.groupValues?.get(1)?.trimEnd('.', ',', '!', '?')
        return if (name != null && name in tools) Reply.ToolCall(name, found.groupValues[2].ifEmpty { "{}" }) else Reply.Text(text)
    }

    private fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.contentOrNull
    private fun JsonElement?.obj(): JsonObject? = this as? JsonObject
    private fun JsonElement?.arr(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())

    /** 文本按词切块 (保留空白), 流式逐块发出 */
    private fun pieces(text: String): List<String> =
        Regex("""\s*\S+\s*""").findAll(text).map { it.value }.toList().ifEmpty { listOf(text) }

    // ── OpenAI chat completions ───────────────────────────────────────────

    private fun openAi(ex: HttpExchange, req: JsonObject) {
        val messages = req["messages"].arr()
        val last = messages.lastOrNull().obj()
        val tools = req["tools"].arr().mapNotNull { it.obj()?.get("function").obj()?.get("name").str() }.toSet()
        val lastIsTool = last?.get("role").str() == "tool"
        val text = when (val c = last?.get("content")) {
            is JsonArray -> c.mapNotNull { it.obj()?.get("text").str() }.joinToString("")
            else -> c.str().orEmpty()
        }
        val model = req["model"].str().orEmpty()
        val reply = reply(lastIsTool, text, tools)
        // Token counts are estimated here rather than counted with a tokenizer as the providers
        // do. Prompt tokens are the length of the messages' JSON text divided by four, so a
        // 42-character array gives 10. Completion tokens are the number of streamed pieces, or 1
        // for a tool call.
        val promptTokens = messages.toString().length / 4
        fun chunk(delta: JsonObject, finish: String? = null) = buildJsonObject {
            put("id", "chatcmpl-local"); put("object", "chat.completion.chunk"); put("model", model)
            putJsonArray("choices") {
                add(buildJsonObject { put("index", 0); put("delta", delta); put("finish_reason", finish?.let { JsonPrimitive(it) } ?: kotlinx.serialization.json.JsonNull) })
            }
        }.toString()
        val events = mutableListOf<String>()
        var completion = 0
        when (reply) {
            is Reply.Text -> {
                pieces(reply.text).forEachIndexed { i, p ->
                    completion++
                    events += chunk(buildJsonObject { if (i == 0) put("role", "assistant"); put("content", p) })
                }
                events += chunk(buildJsonObject {}, "stop")
            }
            is Reply.ToolCall -> {
                completion = 1
                events += chunk(buildJsonObject {
                    put("role", "assistant")
                    putJsonArray("tool_calls") {
                        add(buildJsonObject {
                            put("index", 0); put("id", "call_local_0"); put("type", "function")
                            putJsonObject("function") { put("name", reply.name); put("arguments", "") }
                        })
                    }
                })
                events += chunk(buildJsonObject {
                    putJsonArray("tool_calls") { add(buildJsonObject { put("index", 0); putJsonObject("function") { put("arguments", reply.arguments) } }) }
                })
                events += chunk(buildJsonObject {}, "tool_calls")
            }
        }
        // This usage chunk is sent on every stream, whereas OpenAI sends one only when the request
        // sets stream_options.include_usage.
        events += buildJsonObject {
            put("id", "chatcmpl-local"); put("object", "chat.completion.chunk"); put("model", model)
            put("choices", JsonArray(emptyList()))
            putJsonObject("usage") {
                put("prompt_tokens", promptTokens); put("completion_tokens", completion); put("total_tokens", promptTokens + completion)
            }
        }.toString()
        stream(ex) { send -> events.forEach { send("data: $it\n\n") }; send("data: [DONE]\n\n") }
    }

    // ── Anthropic messages ────────────────────────────────────────────────

    private fun anthropic(ex: HttpExchange, req: JsonObject) {
        val last = req["messages"].arr().lastOrNull().obj()
        val tools = req["tools"].arr().mapNotNull { it.obj()?.get("name").str() }.toSet()
        val content = last?.get("content")
        val blocks = content as? JsonArray
        val toolResults = blocks.arr().mapNotNull { b -> b.obj()?.takeIf { it["type"].str() == "tool_result" } }
        val text = when {
            toolResults.isNotEmpty() -> toolResults.joinToString("\n") { r ->
                r["content"].str() ?: r["content"].arr().mapNotNull { it.obj()?.get("text").str() }.joinToString("")
            }
            blocks != null -> blocks.mapNotNull { b -> b.obj()?.takeIf { it["type"].str() == "text" }?.get("text").str() }.joinToString("")
            else -> content.str().orEmpty()
        }
        val reply = reply(toolResults.isNotEmpty(), text, tools)
        val model = req["model"].str().orEmpty()
        fun event(type: String, data: JsonObject) = "event: $type\ndata: ${buildJsonObject { put("type", type); data.forEach { (k, v) -> put(k, v) } }}\n\n"
        val events = mutableListOf<String>()
        events += event("message_start", buildJsonObject {
            putJsonObject("message") {
                put("id", "msg_local"); put("type", "message"); put("role", "assistant"); put("model", model)
                put("content", JsonArray(emptyList()))
                // Input tokens are estimated the same way, as the length of the whole request's
                // JSON text divided by four.
                putJsonObject("usage") { put("input_tokens", req.toString().length / 4); put("output_tokens", 0) }
            }
        })
        var output = 0
        val stopReason = when (reply) {
            is Reply.Text -> {
                events += event("content_block_start", buildJsonObject { put("index", 0); putJsonObject("content_block") { put("type", "text"); put("text", "") } })
                pieces(reply.text).forEach { p ->
                    output++
                    events += event("content_block_delta", buildJsonObject { put("index", 0); putJsonObject("delta") { put("type", "text_delta"); put("text", p) } })
                }
                "end_turn"
            }
            is Reply.ToolCall -> {
                output = 1
                events += event("content_block_start", buildJsonObject {
                    put("index", 0)
                    putJsonObject("content_block") { put("type", "tool_use"); put("id", "toolu_local_0"); put("name", reply.name); putJsonObject("input") {} }
                })
                events += event("content_block_delta", buildJsonObject { put("index", 0); putJsonObject("delta") { put("type", "input_json_delta"); put("partial_json", reply.arguments) } })
                "tool_use"
            }
        }
        events += event("content_block_stop", buildJsonObject { put("index", 0) })
        events += event("message_delta", buildJsonObject {
            putJsonObject("delta") { put("stop_reason", stopReason) }
            putJsonObject("usage") { put("output_tokens", output) }
        })
        events += event("message_stop", buildJsonObject {})
        stream(ex) { send -> events.forEach(send) }
    }

    // ── Gemini streamGenerateContent (alt=sse) ─────────────────────────────

    private fun gemini(ex: HttpExchange, req: JsonObject) {
        val last = req["contents"].arr().lastOrNull().obj()
        val parts = last?.get("parts").arr().mapNotNull { it.obj() }
        val tools = req["tools"].arr().flatMap { t -> t.obj()?.get("functionDeclarations").arr().mapNotNull { it.obj()?.get("name").str() } }.toSet()
        val responses = parts.mapNotNull { it["functionResponse"].obj() }
        val text = if (responses.isNotEmpty()) {
            responses.joinToString("\n") { r -> r["response"].obj()?.get("content").str() ?: r["response"].toString() }
        } else {
            parts.mapNotNull { it["text"].str() }.joinToString("")
        }
        val reply = reply(responses.isNotEmpty(), text, tools)
        fun chunk(part: JsonObject, finish: String?) = buildJsonObject {
            putJsonArray("candidates") {
                add(buildJsonObject {
                    putJsonObject("content") { put("role", "model"); putJsonArray("parts") { add(part) } }
                    finish?.let { put("finishReason", it) }
                    put("index", 0)
                })
            }
        }.toString()
        val events = when (reply) {
            is Reply.Text -> pieces(reply.text).let { ps -> ps.mapIndexed { i, p -> chunk(buildJsonObject { put("text", p) }, if (i == ps.lastIndex) "STOP" else null) } }
            is Reply.ToolCall -> listOf(chunk(buildJsonObject { putJsonObject("functionCall") { put("name", reply.name); put("args", json.parseToJsonElement(reply.arguments)) } }, "STOP"))
        }
        stream(ex) { send -> events.forEach { send("data: $it\r\n\r\n") } }
    }

    // ── 发送 ──────────────────────────────────────────────────────────────

    private fun sendJson(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** 以 text/event-stream 分块发送, 每个事件写出后立即 flush */
    private fun stream(ex: HttpExchange, body: ((String) -> Unit) -> Unit) {
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.responseHeaders.add("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.use { out ->
            body { event ->
                if (eventDelayMs > 0) Thread.sleep(eventDelayMs)
                out.write(event.toByteArray())
                out.flush()
            }
        }
    }
}
