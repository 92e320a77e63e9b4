/*
 * End-to-end chat tests under Robolectric. Each test drives MainActivity or a HistoryViewModel
 * against a LocalLlmServer whose model is registered in SettingsStore before every test, and then
 * checks what AiChatRepository stored. Chats are opened through a deep-link route that carries the
 * package and session id. The tests expect the stub to echo plain text, to issue a tool call when
 * the text says "call tool" followed by a name and optional JSON arguments, and then to reply with
 * "Tool result:" followed by that result.
 */
package me.yun.lspilot

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import me.yun.lspilot.data.repository.AiChatRepository
import me.yun.lspilot.stub.LocalLlmServer
import me.yun.lspilot.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AiModelConfig
import unnamed.AiToolHandler
import unnamed.ChatMessage
import unnamed.HistoryViewModel
import unnamed.PluginManager
import unnamed.SettingsStore

/** Runs the main looper until check holds; rule.waitUntil doesn't idle it for DB and IO work. */
internal fun waitFor(check: () -> Boolean) {
    // A 20-second deadline; each round idles the main looper and then sleeps 20 ms so background
    // work can post its results.
    val end = System.currentTimeMillis() + 20_000
    while (!check()) {
        // Fails the test with "timed out" once the deadline passes and check is still false.
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ChatTest {
    /**
     * An empty rule: each test launches the activity itself through ActivityScenario with its own
     * deep-link intent, or drives a view model with no UI.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<LSPilotApplication>()
    private lateinit var server: LocalLlmServer
    // Room and the repository are process-wide: each test keeps to its own package
    private val pkg = "com.example.t" + System.nanoTime()

    /**
     * Runs before each test: a fresh stub server and a single model config pointing at its /v1
     * base with local-echo as its only model; sessions refer to this config as p1.
     */
    @Before fun provider() {
        server = LocalLlmServer(listOf("local-echo"))
        SettingsStore().setModels(listOf(AiModelConfig("p1", "Local", "openai", "k", server.baseUrl + "/v1", "/chat/completions", listOf("local-echo"))))
    }

    /**
     * Closes the server so the next test gets a new one.
     */
    @After fun close() = server.close()

    /**
     * The route JSON names the AiChat route, this test's package and a session id; with the empty
     * id used in the first test, the session is created only when the first message is sent.
     */
    private fun chat(sessionId: String) = Intent(app, MainActivity::class.java)
        .putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.AiChat","packageName":"$pkg","chatId":"$sessionId"}""")

    @Test
    fun sendStreamsTheReplyAndStopInterruptsIt() {
        // Phase one is an echo turn that stores user and assistant messages, 2 in all, and records
        // an analysis result.
        ActivityScenario.launch<MainActivity>(chat("")).use {
            // The screen counts as ready once the input field exists, that is, any node with a
            // set-text action.
            rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasSetTextAction()).performTextInput("hello from ui")
            rule.onNodeWithContentDescription("Send").performClick()
            // The session exists only after the send, so its id is looked up afterwards.
            waitFor { AiChatRepository.loadSessions(pkg).isNotEmpty() }
            val session = AiChatRepository.loadSessions(pkg).single()
            waitFor { !AiChatRepository.isStreaming(session.id) && AiChatRepository.loadMessages(session.id).size == 2 }
            // The stub echoes the user text, so the trimmed reply equals it.
            assertEquals("hello from ui", (AiChatRepository.loadMessages(session.id).last() as ChatMessage.AssistantMessage).content.trim())
            assertTrue(AiChatRepository.hasAnalysisResult(session.id))

            // Phase two: 300 ms between streamed events keeps the 30-word reply streaming long
            // enough to press Stop partway through.
            server.eventDelayMs = 300
            rule.onNode(hasSetTextAction()).performTextInput((1..30).joinToString(" ") { "word$it" })
            rule.onNodeWithContentDescription("Send").performClick()
            // Two nodes containing word1, the user bubble and the streaming reply, show that
            // streaming has started.
            rule.waitUntil(15_000) { rule.onAllNodesWithText("word1", substring = true).fetchSemanticsNodes().size >= 2 }
            rule.onNodeWithContentDescription("Stop").performClick()
            // Stopping is done when Send is back as the only button with that description and the
            // repository reports no stream.
            rule.waitUntil(15_000) { rule.onAllNodesWithContentDescriptionCount("Send") == 1 && !AiChatRepository.isStreaming(session.id) }
            val last = AiChatRepository.loadMessages(session.id).last() as ChatMessage.AssistantMessage
            // The cut-off reply is kept and marked interrupted, and it ends before the last word.
            assertTrue(last.isInterrupted)
            assertFalse(last.content.contains("word30"))
        }
    }

    /**
     * Counts the nodes with a content description, for places where a number is needed rather than
     * a node.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithContentDescriptionCount(d: String) =
        onAllNodes(androidx.compose.ui.test.hasContentDescription(d)).fetchSemanticsNodes().size

    @Test
    fun planCardFollowsTodoUpdatesAndOnlyErrorResultsFail() {
        // The session is created first so the deep link opens it directly.
        val session = AiChatRepository.createSession("p1", pkg)
        ActivityScenario.launch<MainActivity>(chat(session.id)).use {
            // Sends text and waits until streaming stops and at least the given number of messages
            // exist; the counts used below grow by four per tool turn: user, assistant call, tool
            // result and reply.
            fun say(text: String, messages: Int) {
                rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
                rule.onNode(hasSetTextAction()).performTextInput(text)
                rule.onNodeWithContentDescription("Send").performClick()
                waitFor { !AiChatRepository.isStreaming(session.id) && AiChatRepository.loadMessages(session.id).size >= messages }
            }
            // Two items with no status start as pending, so the plan card shows 0/2.
            say("""call tool todo_write {"items":[{"content":"Inspect layout"},{"content":"Write hook"}]}""", 4)
            rule.waitUntil(15_000) { rule.onAllNodesWithText("0/2").fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithText("2. Write hook").onFirst().assertExists()
            // Index 1 refers to the first item, so completing it gives 1/2.
            say("""call tool todo_update {"index":1,"status":"completed"}""", 8)
            rule.waitUntil(15_000) { rule.onAllNodesWithText("1/2").fetchSemanticsNodes().isNotEmpty() }
            // An error result is failed and leaves the plan as it was; a "// No ..." note is a result
            say("""call tool todo_update {"index":2,"status":"finished"}""", 12)
            // With no plugins this tool returns a note starting with //, and that still counts as
            // success.
            say("call tool get_plugin_status", 16)
            val tools = AiChatRepository.loadMessages(session.id).filterIsInstance<ChatMessage.ToolMessage>()
            // Only the third call, with the unknown status "finished", failed.
            assertEquals(listOf("success", "success", "failed", "success"), tools.map { it.status })
            assertEquals("// No plugins.", tools.last().result)
            // The plan still reads 1/2, so the failed update changed nothing.
            rule.onAllNodesWithText("1/2").onFirst().assertExists()
        }
    }

    @Test
    fun reopenedSessionPagesBackThroughOlderTurns() {
        val session = AiChatRepository.createSession("p1", pkg)
        // 25 turns written straight to the repository, without the UI, make 50 messages.
        for (i in 1..25) {
            AiChatRepository.appendMessage(session.id, ChatMessage.UserMessage("", "question $i"))
            AiChatRepository.appendMessage(session.id, ChatMessage.AssistantMessage("", "answer $i"))
        }
        val vm = HistoryViewModel()
        vm.open(pkg, session.id)
        // The first page holds the newest 20 messages, turns 16 to 25, so it starts at question
        // 16.
        waitFor { vm.currentState.messages.size == 20 }
        assertEquals("question 16", (vm.currentState.messages.first() as ChatMessage.UserMessage).content)
        assertTrue(vm.currentState.hasMore)
        // Each loadMore adds up to 20 older messages: 40, then the last 10 make 50, and hasMore
        // turns false.
        vm.loadMore()
        waitFor { vm.currentState.messages.size == 40 }
        vm.loadMore()
        waitFor { vm.currentState.messages.size == 50 }
        assertEquals("question 1", (vm.currentState.messages.first() as ChatMessage.UserMessage).content)
        assertFalse(vm.currentState.hasMore)
    }

    @Test
    fun toolCallsRunThePluginAndTheResultGoesBackToTheModel() {
        // Creates an enabled plugin folder under filesDir/mcp_plugins/echo with info.prop, a
        // script and the .enabled marker.
        val dir = File(app.filesDir, "mcp_plugins/echo").apply { mkdirs() }
        File(dir, "info.prop").writeText("name=Echo\nversion=1.0\ndesc=echo tool\n")
        // The script registers a tool named echo with one text parameter, and its handler returns
        // "echo:" followed by the text, or "none" when the text is absent.
        File(dir, "main.java").writeText(
            "addTool(\"echo\", \"Echo the text argument\", \"onEcho\").param(\"text\", \"string\", \"text\", false);\n" +
                "onEcho(args) { return \"echo:\" + new org.json.JSONObject(args).optString(\"text\", \"none\"); }\n")
        File(dir, ".enabled").createNewFile()
        PluginManager.reload()
        // After the reload, the plugin's definitions are encoded and installed as the tool list
        // sent to the model; the finally block empties it again so later tests see no tools.
        AiToolHandler.toolDefinitions = Json.encodeToJsonElement(PluginManager.collectToolDefinitions()).jsonArray
        try {
            val session = AiChatRepository.createSession("p1", pkg)
            val vm = HistoryViewModel()
            vm.open(pkg, session.id)
            waitFor { vm.currentState.session != null && vm.currentState.selectedProvider != null }
            // The exposed name is plugin__echo__echo; the stub calls it without arguments, so the
            // handler falls back to none.
            vm.send("please call tool plugin__echo__echo now")
            waitFor { !AiChatRepository.isStreaming(session.id) && AiChatRepository.loadMessages(session.id).size >= 4 }
            val messages = AiChatRepository.loadMessages(session.id)
            val tool = messages.filterIsInstance<ChatMessage.ToolMessage>().single()
            assertEquals("success", tool.status)
            assertEquals("echo:none", tool.result)
            // The stub's last reply repeats the tool result after "Tool result:".
            assertEquals("Tool result: echo:none", (messages.last() as ChatMessage.AssistantMessage).content.trim())
        } finally {
            AiToolHandler.toolDefinitions = kotlinx.serialization.json.JsonArray(emptyList())
        }
    }

    @Test
    fun bubbleButtonsShowOutputAnswerRegenerateAndWithdraw() {
        // Two bare definitions, probe_tool and ask_user, with empty object parameters, are offered
        // to the model for this test only.
        AiToolHandler.toolDefinitions = buildJsonArray {
            for (name in listOf("probe_tool", "ask_user")) add(buildJsonObject {
                put("type", "function")
                putJsonObject("function") { put("name", name); put("description", name); putJsonObject("parameters") { put("type", "object") } }
            })
        }
        val session = AiChatRepository.createSession("p1", pkg)
        fun messages() = AiChatRepository.loadMessages(session.id)
        // Sends text and waits for an exact message count.
        fun send(text: String, size: Int) {
            rule.onNode(hasSetTextAction()).performTextInput(text)
            rule.onNodeWithContentDescription("Send").performClick()
            waitFor { !AiChatRepository.isStreaming(session.id) && messages().size == size }
        }
        try {
            ActivityScenario.launch<MainActivity>(chat(session.id)).use {
                rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
                // A tool inside the work card: its "Output" label opens the result the card only summarises
                send("please call tool probe_tool", 4)
                // Four messages: user, call, tool result and reply; the single tool message's
                // result is the text to look for.
                val result = messages().filterIsInstance<ChatMessage.ToolMessage>().single().result
                // The work card may be collapsed; if no Output label is showing, tapping "1 step"
                // opens it.
                if (rule.onAllNodesWithText("Output").fetchSemanticsNodes().isEmpty()) rule.onNodeWithText("1 step").performClick()
                rule.onNodeWithText("Output").performClick()
                // Opening Output is expected to show the stored tool result.
                rule.waitUntil(5_000) { rule.onAllNodesWithText(result, substring = true).fetchSemanticsNodes().isNotEmpty() }

                // ask_user waits for the card's answer, which goes back to the model as the tool's result
                rule.onNode(hasSetTextAction()).performTextInput("now call tool ask_user")
                rule.onNodeWithContentDescription("Send").performClick()
                // ask_user keeps the stream open until Submit on the card is pressed.
                rule.waitUntil(15_000) { rule.onAllNodesWithText("Submit").fetchSemanticsNodes().isNotEmpty() }
                assertTrue(AiChatRepository.isStreaming(session.id))
                rule.onNodeWithText("Submit").performClick()
                // After Submit the turn ends with 8 messages, the tool message at index 6 has
                // succeeded, and the reply is "Tool result:" with nothing after it, since no
                // answer was typed.
                waitFor { !AiChatRepository.isStreaming(session.id) && messages().size == 8 }
                assertEquals("success", (messages()[6] as ChatMessage.ToolMessage).status)
                assertEquals("Tool result:", (messages().last() as ChatMessage.AssistantMessage).content.trim())

                // ↻ on the first reply: what followed its question goes and the question is answered again
                val firstReply = messages()[3].id
                // Afterwards only the first turn remains, and its reply at index 3 has a new id.
                rule.onNodeWithContentDescription("Regenerate").performClick()
                waitFor { !AiChatRepository.isStreaming(session.id) && messages().size == 4 && messages()[3].id != firstReply }
                assertEquals("please call tool probe_tool", (messages()[0] as ChatMessage.UserMessage).content)

                // ↶ on the question: it and all after it go, its text is back in the input
                rule.onNodeWithContentDescription("Withdraw").performClick()
                // Withdraw removes the question and everything after it, leaves no messages, and
                // puts the text back in the input field.
                waitFor { messages().isEmpty() }
                rule.onNode(hasSetTextAction() and hasText("please call tool probe_tool")).assertExists()
            }
        } finally {
            AiToolHandler.toolDefinitions = JsonArray(emptyList())
        }
    }

    @Test
    fun historySheetRenamesAndDeletesSessions() {
        // Two sessions, titled Alpha and Beta by copying each new session and saving it with
        // updateSession.
        val (a, b) = listOf("Alpha", "Beta").map { t -> AiChatRepository.createSession("p1", pkg).copy(title = t).also { AiChatRepository.updateSession(it) } }
        fun sessions() = AiChatRepository.loadSessions(pkg)
        // Buttons in the history sheet are picked by this index, which assumes the rows follow
        // loadSessions order.
        fun row(id: String) = sessions().indexOfFirst { it.id == id }
        ActivityScenario.launch<MainActivity>(chat(a.id)).use {
            rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Chat history").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithContentDescription("Chat history").performClick()
            rule.onAllNodesWithContentDescription("Rename")[row(a.id)].performClick()
            // SetText without focus: a focused field in a dialog window never lets compose go idle
            rule.onNode(hasSetTextAction() and hasText("Alpha")).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Renamed")) }
            rule.onNodeWithContentDescription("Confirm").performClick()
            // The rename must reach the repository first and then show up in the sheet.
            waitFor { sessions().find { it.id == a.id }?.title == "Renamed" }
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Renamed").fetchSemanticsNodes().isNotEmpty() }

            // Deleting Beta leaves only Alpha stored and one Delete button.
            rule.onAllNodesWithContentDescription("Delete")[row(b.id)].performClick()
            waitFor { sessions().map { it.id } == listOf(a.id) }
            rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Delete").fetchSemanticsNodes().size == 1 }
            // Deleting the open session opens another one (a new one when none is left)
            rule.onAllNodesWithContentDescription("Delete")[0].performClick()
            // Deleting Alpha, the open session, leaves exactly one session with a different id,
            // the one opened in its place.
            rule.waitUntil(15_000) { sessions().size == 1 && sessions()[0].id != a.id }
        }
    }
}
