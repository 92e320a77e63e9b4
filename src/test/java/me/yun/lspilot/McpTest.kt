/*
 * Drives MCP tool use end to end against a real streamable-HTTP server that is built from the SDK
 * and bound to a free port on 127.0.0.1. Each test saves a ServerEntry through ModuleViewModel,
 * then waits on ToolRemoteClient.toolsFlow until that entry's id reports CONNECTED, and only then
 * lists, toggles or calls tools. Listing or calling before that wait would race the connection.
 * Tools are offered to callers under names of the form mcp__<server name>__<tool name>. Every
 * server is stopped in a finally block, so a failed assertion does not leave the port bound.
 */
package me.yun.lspilot

import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import io.modelcontextprotocol.kotlin.sdk.server.mcpStreamableHttp
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import me.yun.lspilot.mcp.ToolRemoteClient
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ConnectionStatus
import unnamed.McpClientManager
import unnamed.McpEditDialog
import unnamed.ToolNameRegistry
import unnamed.ToolRegistry
import top.yukonga.miuix.kmp.theme.MiuixTheme
import unnamed.ModuleViewModel
import unnamed.ServerEntry
import unnamed.SettingsStore2

/**
 * Builds a fresh fixture server on each call, with two tools registered in the order echo, then
 * ping. The card count of 2 and the expected name list depend on that order, and so does the
 * "second Run button" click in the screen test. The capabilities declare tools without list-change
 * notifications.
 */
internal fun testMcpServer() = Server(Implementation("test", "1.0"), ServerOptions(ServerCapabilities(tools = ServerCapabilities.Tools(listChanged = false)))).apply {
    // The schema requires the text argument. The handler prefixes its string content with "echo:
    // ", so {"text":"hi"} yields "echo: hi". If the argument is absent, the Kotlin string
    // concatenation appends "null".
    addTool(name = "echo", description = "Echo text", inputSchema = ToolSchema(properties = buildJsonObject { putJsonObject("text") { put("type", "string") } }, required = listOf("text"))) { req ->
        CallToolResult(content = listOf(TextContent("echo: " + req.arguments?.get("text")?.jsonPrimitive?.content)))
    }
    // Takes no arguments and always answers "pong", which gives the screen test a fixed result to
    // wait for.
    addTool(name = "ping", description = "Ping", inputSchema = ToolSchema()) { CallToolResult(content = listOf(TextContent("pong"))) }
}

/** An MCP server (the SDK's own server on 127.0.0.1) added by URL, connected, its tools listed, switched and run. */
@RunWith(RobolectricTestRunner::class)
class McpTest {
    /**
     * Covers the whole path: saving a server, connecting to it, storing its tools, running a tool
     * directly, disabling a tool, and checking what the client manager offers and invokes.
     */
    @Test
    fun serverConnectsListsAndRunsItsTools() {
        // Port 0 lets the OS choose a free port. start(wait = false) returns at once, so the test
        // thread carries on while the server runs.
        val srv = embeddedServer(CIO, port = 0) { mcpStreamableHttp("/mcp") { testMcpServer() } }.start(wait = false)
        try {
            // resolvedConnectors is a suspend call, hence runBlocking. The first connector's port
            // is the one actually bound, since 0 was only a request.
            val port = runBlocking { srv.engine.resolvedConnectors().first().port }
            val vm = ModuleViewModel()
            val entry = ServerEntry(name = "srv", url = "http://127.0.0.1:$port/mcp")
            vm.saveServer(entry)
            // Waits up to 20 s for the entry to reach CONNECTED; a timeout throws and fails the
            // test. The !! cannot throw here, because first only returns a map in which that key's
            // status matched.
            val info = runBlocking { withTimeout(20_000) { ToolRemoteClient.toolsFlow.first { it[entry.id]?.status == ConnectionStatus.CONNECTED }[entry.id]!! } }
            assertEquals(2, info.toolCount)
            // The tool names are stored under the server's id in SettingsStore2, in the order the
            // server listed them.
            assertEquals(listOf("echo", "ping"), SettingsStore2.findServer(entry.id)!!.tools.map { it.name })
            // runTool takes its arguments as a raw JSON string and returns the tool's text result.
            assertEquals("echo: hi", runBlocking { vm.runTool(entry.id, "echo", """{"text":"hi"}""") })

            // After ping is switched off, the manager must still offer echo but no longer ping.
            // The list is passed as the assertion message so that a failure shows what was
            // offered.
            vm.setToolEnabled(entry.id, "ping", false)
            val offered = McpClientManager.getTools().map { it.function.name }
            assertTrue(offered.toString(), "mcp__srv__echo" in offered && "mcp__srv__ping" !in offered)
            // Calls the tool by its prefixed name, as a model would. trim makes the check ignore
            // any whitespace around the returned text.
            assertEquals("echo: hi", runBlocking { McpClientManager.invokeTool("mcp__srv__echo", """{"text":"hi"}""") }.trim())
        } finally {
            // Stops the server with no grace period and no timeout.
            srv.stop(0, 0)
        }
    }

    @Test
    fun cancellingTheCallerOfAPendingToolStopsIt() {
        val srv = embeddedServer(CIO, port = 0) {
            mcpStreamableHttp("/mcp") {
                testMcpServer().apply {
                    // Adds the slow tool on top of the echo and ping tools from the fixture.
                    addTool(name = "slow", description = "Slow", inputSchema = ToolSchema()) { delay(5_000); CallToolResult(content = listOf(TextContent("late"))) }
                }
            }
        }.start(wait = false)
        try {
            val port = runBlocking { srv.engine.resolvedConnectors().first().port }
            val entry = ServerEntry(name = "slowsrv", url = "http://127.0.0.1:$port/mcp")
            ModuleViewModel().saveServer(entry)
            // The call below only reaches the server once the connection exists, so the test waits
            // for CONNECTED first.
            runBlocking { withTimeout(20_000) { ToolRemoteClient.toolsFlow.first { it[entry.id]?.status == ConnectionStatus.CONNECTED } } }
            var result: String? = null
            runBlocking {
                // The assignment to result runs only if invokeTool returns normally.
                val caller = launch { result = McpClientManager.invokeTool("mcp__slowsrv__slow", "{}") }
                delay(500)
                // cancelAndJoin waits for the coroutine to finish. result is therefore final when
                // the assertion reads it.
                caller.cancelAndJoin()
            }
            assertNull(result)
        } finally {
            srv.stop(0, 0)
        }
    }
}

/** The MCP screen as Feature extensions opens it: a server's card and tools sheet, the built-in and plugin tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class McpScreenTest {
    /**
     * The rule is empty because the activity is launched separately, through ActivityScenario with
     * a deep-link intent.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Unlike onNodeWithText, this returns false when nothing matches instead of throwing, so it
     * can be polled.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun serverCardToolsSheetAndTabs() {
        val srv = embeddedServer(CIO, port = 0) { mcpStreamableHttp("/mcp") { testMcpServer() } }.start(wait = false)
        try {
            val port = runBlocking { srv.engine.resolvedConnectors().first().port }
            ModuleViewModel().saveServer(ServerEntry(name = "srv", url = "http://127.0.0.1:$port/mcp"))
            val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
            // The route extra is a JSON object whose type field names the destination. Here it
            // opens the MCP extensions screen directly.
            val intent = Intent(app, MainActivity::class.java).putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.McpExtensions"}""")
            ActivityScenario.launch<MainActivity>(intent).use {
                waitFor { shown("Connected") }
                // "2 tools" reflects the two tools from the fixture server.
                rule.onNodeWithText("2 tools").assertIsDisplayed()

                rule.onNodeWithText("srv").performClick()
                waitFor { shown("echo") }
                // Index 1 is the second Run button. Because tools are listed in registration
                // order, that button runs ping, which produces "pong".
                rule.onAllNodesWithText("Run")[1].performClick()
                waitFor { shown("pong") }
                Espresso.pressBack()
                // This matches the toggle whose parent also contains the text "echo", which is the
                // echo row's switch. After it is turned off, only mcp__srv__ping should be
                // offered.
                rule.onNode(isToggleable() and hasParent(hasAnyDescendant(hasText("echo")))).performClick()
                waitFor { McpClientManager.getTools().map { it.function.name } == listOf("mcp__srv__ping") }
                Espresso.pressBack()

                rule.onNodeWithText("Built-in").performClick()
                // Switching off the first built-in toggle must disable a whole category: the
                // disabled names must equal the name set of one entry in
                // ToolRegistry.toolCategories.
                rule.onAllNodes(isToggleable()).onFirst().performClick()
                waitFor { ToolNameRegistry.disabledNames().isNotEmpty() }
                assertTrue(ToolRegistry.toolCategories.values.any { it == ToolNameRegistry.disabledNames() })

                rule.onNodeWithText("Plugins").performClick()
                waitFor { shown("New plugin") }

                rule.onNodeWithText("Servers").performClick()
                rule.onNodeWithContentDescription("More").performClick()
                // The first Delete comes from the More menu. The last Delete node, clicked next,
                // is the second Delete that appears after the first click. The wait then checks
                // that the store is empty and that the empty-state text is shown.
                rule.onAllNodesWithText("Delete").onFirst().performClick()
                rule.onAllNodesWithText("Delete").onLast().performClick()
                waitFor { SettingsStore2.allServers().isEmpty() && shown("No MCP servers yet. Tap + to add one.") }
            }
        } finally {
            srv.stop(0, 0)
        }
    }
}

/** The server dialog refuses a name another server has, whatever its case or spaces. */
@RunWith(RobolectricTestRunner::class)
class McpEditDialogTest {
    /**
     * This rule launches MainActivity itself. setContent then replaces that activity's UI with the
     * dialog alone.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun duplicateNameCannotBeSaved() {
        // The entry's name "My Server " differs from the taken name "my server" only in case and a
        // trailing space. That must be enough for the dialog to show the duplicate error and
        // disable Save.
        rule.runOnUiThread { rule.activity.setContent { MiuixTheme { McpEditDialog(ServerEntry(name = "My Server ", url = "http://x"), setOf("my server"), {}, {}) } } }
        rule.onNodeWithText("A server with this name already exists").assertIsDisplayed()
        rule.onNodeWithText("Save").assertIsNotEnabled()
    }
}
