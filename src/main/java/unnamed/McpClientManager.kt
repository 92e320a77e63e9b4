/*
 * Keeps live connections to the remote tool servers listed in settings and turns their tools into
 * agent tool definitions and string results. refreshConnections marks servers CONNECTING and
 * launches connect for each one in the background. connect builds the HTTP client and transport,
 * lists the tools, saves them to settings and publishes the outcome through serverStatesFlow.
 * Prefixed tool ids reach invokeTool through toolRoutes, and callTool connects on demand before it
 * runs a tool. The client, tool and route maps are shared state, guarded by the object's monitor.
 */
package unnamed

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.modelcontextprotocol.kotlin.sdk.client.Client
import io.modelcontextprotocol.kotlin.sdk.client.ClientOptions
import io.modelcontextprotocol.kotlin.sdk.client.SseClientTransport
import io.modelcontextprotocol.kotlin.sdk.client.StreamableHttpClientTransport
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Manages MCP client connections to configured remote MCP servers.
 *
 * Supports both StreamableHttp and SSE transports. Discovers remote
 * tools and exposes them as [ToolDefinition] objects for the agent.
 */
object McpClientManager {

    /**
     * Used only to parse tool-call argument text in callTool; unknown keys are ignored and lenient
     * syntax is accepted rather than failing the parse.
     */
    private val defaultConfig = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // ── Live state ─────────────────────────────────────────────────────────

    private val clients   = mutableMapOf<String, Client>()
    /**
     * Keyed by server id, like clients; a reconnect closes and replaces the previous HttpClient
     * for that id.
     */
    private val httpClients = mutableMapOf<String, HttpClient>()
    /**
     * Raw tools from the last listTools per server id; rebuildToolRoutes reads this map to build
     * toolRoutes.
     */
    private val serverTools = mutableMapOf<String, MutableList<Tool>>()
    // Maps mcp-prefixed tool id -> (serverId, originalToolName)
    private val toolRoutes  = mutableMapOf<String, Pair<String, String>>()

    /**
     * Background connections run on the Default dispatcher as children of this one scope; nothing
     * in this object cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * Per-server connection status keyed by server id; the whole map is replaced or merged, never
     * mutated in place, so collectors see each change.
     */
    private val _serverStates = MutableStateFlow<Map<String, ConnectionInfo>>(emptyMap())
    val serverStatesFlow: StateFlow<Map<String, ConnectionInfo>> = _serverStates.asStateFlow()

    // ── Lifecycle ──────────────────────────────────────────────────────────

    /**
     * Refresh MCP connections for all enabled servers based on current settings.
     * With [force], all connections are dropped and every server is reconnected;
     * otherwise servers that are already connecting or connected are skipped.
     */
    fun refreshConnections(force: Boolean = false) {
        // With force, every state is cleared first, so the skip check below finds no entry for any
        // server and reconnects all of them.
        if (force) {
            disconnectAll()
        }

        val servers = SettingsStore2.allServers()
            .filter { it.enabled && it.url.isNotBlank() }

        // Update connection states
        val currentMap = _serverStates.value.toMutableMap()
        val serversToConnect = mutableListOf<ServerEntry>()

        servers.forEach { s ->
            val existing = currentMap[s.id]
            // Example: a server whose state is ERROR or absent is reconnected, while one already
            // CONNECTING or CONNECTED is left alone unless force is set.
            if (force || (existing?.status != ConnectionStatus.CONNECTING && existing?.status != ConnectionStatus.CONNECTED)) {
                currentMap[s.id] = ConnectionInfo(s.id, s.name, ConnectionStatus.CONNECTING)
                serversToConnect.add(s)
            }
        }

        // The state is published before any coroutine starts, so the re-check inside the launch
        // sees CONNECTING for the chosen servers.
        _serverStates.value = currentMap

        if (serversToConnect.isEmpty()) return

        // Start connections in background without waiting for them
        scope.launch {
            serversToConnect.forEach { s ->
                // Double check state in case of rapid calls
                if (_serverStates.value[s.id]?.status == ConnectionStatus.CONNECTING) {
                    // Each server gets its own child coroutine, so a slow or hanging server does
                    // not delay the others.
                    launch { connect(s) }
                }
            }
        }
    }

    /** Connect to a single MCP server. */
    private suspend fun connect(serverEntry: ServerEntry) {
        runCatching {
            // A fresh client per connection; if another one was stored for this id, it is closed
            // outside the put but still under the lock.
            val httpClient = HttpClient(CIO) { configureHttpClient() }
            synchronized(this@McpClientManager) {
                httpClients.put(serverEntry.id, httpClient)?.let { runCatching { it.close() } }
            }
            val mcpClient = Client(
                clientInfo = Implementation("LSPilot", "1.1.0"),
                options = ClientOptions(),
            )

            val transport = when (serverEntry.transport) {
                // Both transports receive the same configured headers; only the wire protocol
                // differs.
                McpTransport.STREAMABLE_HTTP -> StreamableHttpClientTransport(httpClient, serverEntry.url) {
                    registerHttpTools(serverEntry, this)
                }
                McpTransport.SSE -> SseClientTransport(httpClient, serverEntry.url) {
                    registerSseTools(serverEntry, this)
                }
            }
            mcpClient.connect(transport)

            // Discover tools
            val toolsResult = mcpClient.listTools()
            // Read persisted enabled/approval into the entry
            val persisted = SettingsStore2.findServer(serverEntry.id)?.tools?.associateBy { it.name } ?: emptyMap()
            // Each discovered tool keeps the enabled and needsApproval flags saved for a tool of
            // the same name; a new tool defaults to enabled and to no approval.
            val entries = toolsResult.tools.map { mcpTool ->
                // Parse params from inputSchema
                val props = mcpTool.inputSchema.properties
                val required = mcpTool.inputSchema.required?.toSet() ?: emptySet()
                // Parameters come from the top-level inputSchema properties; a property whose
                // schema is not a JSON object is dropped, and a missing type or description stays
                // null.
                val params = props?.mapNotNull { (name, schemaEl) ->
                    val schemaObj = schemaEl as? JsonObject ?: return@mapNotNull null
                    val type = schemaObj["type"]?.let { (it as? JsonPrimitive)?.content }
                    val desc = schemaObj["description"]?.let { (it as? JsonPrimitive)?.content }
                    McpToolParameter(name, desc, type, required.contains(name))
                } ?: emptyList()
                McpToolEntry(
                    name         = mcpTool.name,
                    description  = mcpTool.description,
                    enabled      = persisted[mcpTool.name]?.enabled ?: true,
                    needsApproval= persisted[mcpTool.name]?.needsApproval ?: false,
                    parameters   = params,
                )
            }

            // Routes are rebuilt before updateTools below runs, so enabled flags come from what
            // settings held before this discovery.
            synchronized(this@McpClientManager) {
                clients[serverEntry.id]   = mcpClient
                serverTools[serverEntry.id] = toolsResult.tools.toMutableList()
                rebuildToolRoutes()
            }

            // Persist discovered tools into ServerEntry via SettingsStore2
            SettingsStore2.updateTools(serverEntry.id, entries)

            // update merges this server's entry into the current map, so other servers' states
            // written at the same time are kept.
            _serverStates.update { it + (serverEntry.id to ConnectionInfo(
                id          = serverEntry.id,
                name        = serverEntry.name,
                status      = ConnectionStatus.CONNECTED,
                toolCount   = entries.size,
            )) }

            Log.i("McpClientManager", "Connected MCP '${serverEntry.name}': ${entries.size} tools")
        }.onFailure { e ->
            Log.e("McpClientManager", "Connect MCP '${serverEntry.name}' failed: ${e.message}", e)
            // Any failure in the steps above, from building the client to saving tools, ends here
            // with status ERROR and the exception message for callTool to report.
            _serverStates.update { it + (serverEntry.id to ConnectionInfo(
                id      = serverEntry.id,
                name    = serverEntry.name,
                status  = ConnectionStatus.ERROR,
                errorMessage = e.message,
            )) }
        }
    }

    /** Disconnect all active MCP connections. */
    fun disconnectAll() {
        // Clients are closed before the maps are cleared; runCatching lets one failing close leave
        // the rest to close.
        synchronized(this@McpClientManager) {
            httpClients.values.forEach { runCatching { it.close() } }
            clients.clear()
            httpClients.clear()
            serverTools.clear()
            toolRoutes.clear()
        }
        // The states are emptied, so a later refreshConnections treats every server as new.
        _serverStates.value = emptyMap()
    }

    // ── Tool invocation ────────────────────────────────────────────────────

    /**
     * Invoke an MCP tool by its prefixed tool-call ID.
     * Expected format: mcp__{serverName}__{toolName}
     */
    suspend fun invokeTool(toolCallId: String, argumentsJson: String): String {
        // The lookup happens under the lock; an id with no route yields a comment-style message
        // instead of an exception.
        val route = synchronized(this@McpClientManager) { toolRoutes[toolCallId] }
            ?: return "// Unknown MCP function: $toolCallId"

        val (serverId, originalName) = route
        return callTool(serverId, originalName, argumentsJson)
    }

    /**
     * Call a remote MCP tool.
     */
    suspend fun callTool(serverId: String, toolName: String, argumentsJson: String): String {
        // Connect on demand if the server has no client yet
        val client = clients[serverId] ?: run {
            // A server that is missing, disabled or has a blank URL gets a user-facing message and
            // no connection attempt.
            val server = SettingsStore2.findServer(serverId)
            if (server == null || !server.enabled || server.url.isBlank()) {
                return "// 服务器未启用或未配置地址，无法运行 $toolName。请在该服务器上开启开关并检查 URL"
            }
            // Trigger global refresh; then wait for this server to leave CONNECTING
            refreshConnections()
            // Waits at most 15 seconds for this server to reach CONNECTED or ERROR; on timeout the
            // result is null and the client lookup below runs anyway.
            withTimeoutOrNull(15_000L) {
                serverStatesFlow.first { states ->
                    val st = states[serverId]?.status
                    st == ConnectionStatus.CONNECTED || st == ConnectionStatus.ERROR
                }
            }
            clients[serverId]
        } ?: run {
            // Reached when there is still no client; any stored error message is added to the
            // returned text.
            val info = _serverStates.value[serverId]
            val detail = info?.errorMessage?.takeIf { it.isNotBlank() }
            return "// 连接失败，无法运行 $toolName" + (detail?.let { "：$it" } ?: "") +
                "。请检查服务器地址与网络，或在 MCP 页下拉刷新重试"
        }

        // Arguments must be a JSON object; an array such as [1,2] or unparseable text becomes an
        // empty argument map rather than an error.
        val args = runCatching {
            (defaultConfig.parseToJsonElement(argumentsJson) as? JsonObject)?.toMap() ?: emptyMap()
        }.getOrElse { emptyMap() }

        return try {
            val result = client.callTool(name = toolName, arguments = args)
            formatResult(result)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the caller's coroutine stops; every other throwable is
            // turned into an error string.
            if (throwable is CancellationException) throw throwable
            "// Error calling MCP tool $toolName: ${throwable::class.simpleName}: ${throwable.message}"
        }
    }

    // ── Tool discovery ─────────────────────────────────────────────────────

    /**
     * Return tool definitions suitable for injecting into the LLM tools array.
     * Only includes enabled servers and enabled tools.
     */
    fun getTools(): List<ToolDefinition> {
        // Built from settings rather than from live connections, so saved tools of a server that
        // is not connected are still offered.
        return SettingsStore2.allServers()
            .filter { it.enabled && it.url.isNotBlank() }
            .flatMap { server ->
                val prefix = sanitizeName(server.name)
                server.tools.filter { it.enabled }.map { mcpTool ->
                    val paramObj = mcpTool.parameters.associate { p ->
                        p.name to buildJsonObject {
                            // A blank or missing type becomes "string", and a description is added
                            // only when it has text.
                            put("type", JsonPrimitive(p.type?.takeIf { it.isNotBlank() } ?: "string"))
                            if (!p.description.isNullOrBlank()) {
                                put("description", JsonPrimitive(p.description))
                            }
                        }
                    }
                    // The name has the same mcp__prefix__tool form that rebuildToolRoutes uses, so
                    // invokeTool can route the model's call back to this tool.
                    ToolDefinition(
                        function = ToolFunction(
                            name        = "mcp__${prefix}__${sanitizeName(mcpTool.name)}",
                            description = mcpTool.description ?: "MCP tool ${mcpTool.name} from ${server.name}",
                            parameters  = ToolSchema(
                                properties = paramObj,
                                required   = mcpTool.parameters.filter { it.required }.map { it.name },
                            ),
                        ),
                    )
                }
            }
    }

    /** Rebuild the tool routes, e.g. after tool settings changed. */
    fun refreshToolRoutes() {
        // Takes the same monitor as connect and disconnectAll, since this is the object itself.
        synchronized(this) {
            rebuildToolRoutes()
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private fun rebuildToolRoutes() {
        // Callers must hold the object's lock; both callers take it before calling this.
        toolRoutes.clear()
        for ((serverId, tools) in serverTools) {
            // A server removed from settings gets no routes, even while its client is still held.
            val server = SettingsStore2.findServer(serverId) ?: continue
            val prefix = sanitizeName(server.name)
            for (tool in tools) {
                if (!isToolEnabled(serverId, tool.name)) continue
                val callId = "mcp__${prefix}__${sanitizeName(tool.name)}"
                // If two tools sanitize to the same id, the later one overwrites the earlier
                // route.
                toolRoutes[callId] = serverId to tool.name
            }
        }
    }

    private fun isToolEnabled(serverId: String, toolName: String): Boolean {
        val server = SettingsStore2.findServer(serverId)
        val tool = server?.tools?.firstOrNull { it.name == toolName }
        // A tool with no saved entry counts as enabled.
        return tool?.enabled ?: true
    }

    private fun sanitizeName(input: String): String {
        return PluginTool.sanitizeName(input)
    }

    private fun HttpClientConfig<*>.configureHttpClient() {
        // Every client gets the SSE plugin, whichever transport the server uses.
        install(SSE)
    }

    private fun registerHttpTools(serverEntry: ServerEntry, sv: HttpRequestBuilder) {
        // Each configured header is set on every request this transport builds.
        serverEntry.headers.forEach { (k, v) ->
            sv.header(k, v)
        }
    }

    /**
     * Same header copying as registerHttpTools, for the SSE transport.
     */
    private fun registerSseTools(serverEntry: ServerEntry, sv: HttpRequestBuilder) {
        serverEntry.headers.forEach { (k, v) ->
            sv.header(k, v)
        }
    }

    private fun formatResult(result: CallToolResult): String {
        val sb = StringBuilder()
        // Example: isError true with text parts "a" and "b" gives "// MCP tool returned an
        // error:\na\nb" once trimEnd removes the last newline.
        if (result.isError == true) sb.append("// MCP tool returned an error:\n")

        // Non-text content is written with its toString form, one item per line.
        result.content.forEach { content ->
            when (content) {
                is TextContent -> sb.append(content.text).append('\n')
                else -> sb.append(content.toString()).append('\n')
            }
        }

        // Structured content follows the text under its own heading line.
        result.structuredContent?.let { sc ->
            sb.append("\n# structured:\n").append(sc).append('\n')
        }

        return sb.toString().trimEnd()
    }
}
