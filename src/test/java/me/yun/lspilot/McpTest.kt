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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import me.yun.lspilot.mcp.ToolRemoteClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectionStatus
import unnamed.McpClientManager
import unnamed.ModuleViewModel
import unnamed.ServerEntry
import unnamed.SettingsStore2

/** An MCP server (the SDK's own server on 127.0.0.1) added by URL, connected, its tools listed, switched and run. */
@RunWith(RobolectricTestRunner::class)
class McpTest {
    private fun testServer() = Server(Implementation("test", "1.0"), ServerOptions(ServerCapabilities(tools = ServerCapabilities.Tools(listChanged = false)))).apply {
        addTool(name = "echo", description = "Echo text", inputSchema = ToolSchema(properties = buildJsonObject { putJsonObject("text") { put("type", "string") } }, required = listOf("text"))) { req ->
            CallToolResult(content = listOf(TextContent("echo: " + req.arguments?.get("text")?.jsonPrimitive?.content)))
        }
        addTool(name = "ping", description = "Ping", inputSchema = ToolSchema()) { CallToolResult(content = listOf(TextContent("pong"))) }
    }

    @Test
    fun serverConnectsListsAndRunsItsTools() {
        val srv = embeddedServer(CIO, port = 0) { mcpStreamableHttp("/mcp") { testServer() } }.start(wait = false)
        try {
            val port = runBlocking { srv.engine.resolvedConnectors().first().port }
            val vm = ModuleViewModel()
            val entry = ServerEntry(name = "srv", url = "http://127.0.0.1:$port/mcp")
            vm.saveServer(entry)
            val info = runBlocking { withTimeout(20_000) { ToolRemoteClient.toolsFlow.first { it[entry.id]?.status == ConnectionStatus.CONNECTED }[entry.id]!! } }
            assertEquals(2, info.toolCount)
            assertEquals(listOf("echo", "ping"), SettingsStore2.findServer(entry.id)!!.tools.map { it.name })
            assertEquals("echo: hi", runBlocking { vm.runTool(entry.id, "echo", """{"text":"hi"}""") })

            vm.setToolEnabled(entry.id, "ping", false)
            val offered = McpClientManager.getTools().map { it.function.name }
            assertTrue(offered.toString(), "mcp__srv__echo" in offered && "mcp__srv__ping" !in offered)
            assertEquals("echo: hi", runBlocking { McpClientManager.invokeTool("mcp__srv__echo", """{"text":"hi"}""") }.trim())
        } finally {
            srv.stop(0, 0)
        }
    }
}
