/*
 * Runs each chat format against LocalLlmServer and records the StreamEvents that the provider
 * reports. Every format must stream text in several chunks and end with Done, emit a single tool
 * call when asked, and answer from a tool result placed in the history. Cancellation is tested
 * during streaming and while waiting for response headers; the latter uses a bare HttpServer that
 * never answers. AiToolHandler.toolDefinitions is global state, so it is reset in a finally block.
 */
package me.yun.lspilot

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import me.yun.lspilot.stub.LocalLlmServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AiChatProvider
import unnamed.AiToolHandler
import unnamed.Attachment
import unnamed.ChatMessage
import unnamed.ContentBlock
import unnamed.ContextWindows
import unnamed.ProviderConfig
import unnamed.StreamEvent
import unnamed.ToolCall
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProvidersTest {
    /**
     * Maps each provider type to a pair: the path appended to the server's base URL, and the
     * endpoint path passed to ProviderConfig.
     */
    private val paths = mapOf("openai" to ("/v1" to "/chat/completions"), "claude" to ("/v1" to "/messages"), "gemini" to ("/v1beta" to "/models"))

    /**
     * The key defaults to "k" and the model list is always ["m1"]. For example, type "claude" gets
     * baseUrl + "/v1" with the endpoint "/messages".
     */
    private fun config(server: LocalLlmServer, type: String, key: String = "k") =
        ProviderConfig(type, type, type, server.baseUrl + paths.getValue(type).first, paths.getValue(type).second, key, listOf("m1"))

    private fun run(provider: AiChatProvider, config: ProviderConfig, vararg messages: ChatMessage): List<StreamEvent> {
        val events = mutableListOf<StreamEvent>()
        // Events may arrive on other threads, so each addition is synchronized on the list.
        runBlocking { provider.chat(config, messages.toList(), "system", onEvent = { synchronized(events) { events += it } }) }
        return events
    }

    /**
     * Joins the text parts of all Chunk events in order, leaving out tool and other parts.
     */
    private fun text(events: List<StreamEvent>) = events.filterIsInstance<StreamEvent.Chunk>()
        .flatMap { it.block.parts }.filterIsInstance<ContentBlock.TextPart>().joinToString("") { it.text }

    @Test
    fun eachFormatStreamsTextAndToolCallsAndToolResults() {
        // The providers send this definition of get_time. The stub can only ask for a tool that
        // the request defines.
        AiToolHandler.toolDefinitions = Json.parseToJsonElement(
            """[{"type":"function","function":{"name":"get_time","description":"time","parameters":{"type":"object","properties":{}}}}]""") as JsonArray
        try {
            LocalLlmServer().use { server ->
                for (type in paths.keys) {
                    val cfg = config(server, type)
                    val echo = run(AiChatProvider.forConfig(cfg), cfg, ChatMessage.UserMessage("u", "hello streamed world"))
                    assertEquals(type, "hello streamed world", text(echo).trim())
                    // At least 3 non-empty chunks shows that the text really streamed instead of
                    // arriving in one piece.
                    assertTrue(type, echo.count { it is StreamEvent.Chunk && it.block.parts.isNotEmpty() } >= 3)
                    assertEquals(type, StreamEvent.Done, echo.last())

                    val call = run(AiChatProvider.forConfig(cfg), cfg, ChatMessage.UserMessage("u", "please call tool get_time"))
                    val tool = call.filterIsInstance<StreamEvent.Chunk>().flatMap { it.block.parts }.filterIsInstance<ContentBlock.ToolPart>().single()
                    assertEquals(type, "get_time", tool.toolName)

                    // The history gives a user request, an assistant tool call with id c1, and
                    // that call's tool result "12:00". The stub's reply must quote that result.
                    val back = run(AiChatProvider.forConfig(cfg), cfg,
                        ChatMessage.UserMessage("u", "please call tool get_time"),
                        ChatMessage.AssistantMessage("a", "", toolCalls = listOf(ToolCall("c1", "get_time", "{}"))),
                        ChatMessage.ToolMessage("t", toolCallId = "c1", toolName = "get_time", arguments = "{}", status = "success", result = "12:00"))
                    assertEquals(type, "Tool result: 12:00", text(back).trim())
                }
                // A missing key is refused and reported as an error event
                val noKey = config(server, "openai", key = "")
                assertTrue(run(AiChatProvider.forConfig(noKey), noKey, ChatMessage.UserMessage("u", "hi")).last() is StreamEvent.Error)
            }
        } finally {
            AiToolHandler.toolDefinitions = JsonArray(emptyList())
        }
    }

    @Test
    fun geminiSendsAPdfAttachmentAsInlineData() {
        LocalLlmServer().use { server ->
            val cfg = config(server, "gemini")
            // Passes the PDF as a base64 data URL of 5 bytes, with isImage false, so it is not
            // handled as an image.
            val pdf = Attachment("data:application/pdf;base64,JVBERi0=", "a.pdf", "application/pdf", 5, isImage = false)
            run(AiChatProvider.forConfig(cfg), cfg, ChatMessage.UserMessage("u", "read this", attachments = listOf(pdf)))
            val body = server.requests.last { it.method == "POST" }.body
            // The failure message prints the contents section of the body. The request must carry
            // the snake_case mime_type key and the base64 payload.
            assertTrue(body.substringAfter("\"contents\"").substringBefore("\"tools\""), body.contains("\"mime_type\":\"application/pdf\"") && body.contains("JVBERi0="))
        }
    }

    @Test
    fun cancelStopsTheStreamWithoutDone() {
        // A 200 ms gap between stream events leaves time to cancel partway through.
        LocalLlmServer().use { server ->
            server.eventDelayMs = 200
            val cfg = config(server, "openai")
            val provider = AiChatProvider.forConfig(cfg)
            val events = mutableListOf<StreamEvent>()
            runBlocking {
                // The prompt holds 40 words, w1 to w40. The stub streams them back, so any count
                // below 40 proves the stream stopped early.
                val job = launch { provider.chat(cfg, listOf(ChatMessage.UserMessage("u", (1..40).joinToString(" ") { "w$it" })), null, { synchronized(events) { events += it } }) }
                // 等流真正开始 (首个文本块到达) 后再取消; 之前的取消会被开流时清掉
                while (synchronized(events) { text(events).isEmpty() }) delay(20)
                // Cancellation goes through the provider, not the coroutine job, and the join then
                // waits for chat to return.
                provider.cancel()
                job.join()
            }
            assertFalse(events.any { it is StreamEvent.Done })
            assertTrue(text(events).split(" ").size < 40)
        }
    }

    @Test
    fun cancelWhileWaitingForTheResponseEmitsNoError() {
        val arrived = Semaphore(0)
        val release = CountDownLatch(1)
        // 收到请求后迟迟不回响应头
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            // The handler signals that the request arrived, then holds it for up to 10 s, and
            // closes without ever sending response headers.
            createContext("/") { ex -> arrived.release(); release.await(10, TimeUnit.SECONDS); ex.close() }
            start()
        }
        try {
            for ((type, base) in listOf("claude" to "/v1", "gemini" to "/v1beta")) {
                // Both types get the endpoint "/messages". The context on "/" accepts any path.
                val cfg = ProviderConfig(type, type, type, "http://127.0.0.1:${server.address.port}$base", "/messages", "k", listOf("m1"))
                val provider = AiChatProvider.forConfig(cfg)
                val events = mutableListOf<StreamEvent>()
                runBlocking {
                    // The call runs on Dispatchers.IO, so the runBlocking thread stays free to
                    // wait for the request and cancel.
                    val job = launch(Dispatchers.IO) { provider.chat(cfg, listOf(ChatMessage.UserMessage("u", "hi")), null, { synchronized(events) { events += it } }) }
                    // Cancelling only after the request has reached the server makes sure the
                    // cancel lands while the provider is waiting for headers.
                    assertTrue(arrived.tryAcquire(10, TimeUnit.SECONDS))
                    provider.cancel()
                    job.join()
                }
                // Such a cancel must produce no events at all, not even an Error. The type and
                // events in the message identify which format failed.
                assertTrue(type + events, events.isEmpty())
            }
        } finally {
            // Releases any handler still blocked before stopping the server.
            release.countDown()
            server.stop(0)
        }
    }

    @Test
    fun contextWindowLookupTakesTheFirstMatchingPrefix() {
        // "GPT-4o-mini" must resolve to 128000 tokens even with mixed case, while an unknown name
        // gives null.
        assertEquals(128000L, ContextWindows.lookup("GPT-4o-mini")?.toLong())
        assertNull(ContextWindows.lookup("unknown-model"))
    }
}
