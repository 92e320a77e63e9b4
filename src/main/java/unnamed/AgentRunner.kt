/*
 * Runs the agent and agent_pipeline tools. run parses and checks the requested agents, orders them
 * by depends_on, and passes each one to runAgent. runAgent calls the parent's provider, answers
 * every tool call through refusal and then AiToolHandler.executeTool, and repeats until an answer
 * has no tool calls. parent must be set before run, otherwise each agent returns an error text.
 * offered carries the filtered tool list into the provider call through the coroutine context.
 * Checked failures come back as text starting with // Error or // Agent, which becomes the tool
 * result the model sees.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import me.yun.lspilot.LSPilotApplication

/**
 * agent / agent_pipeline 工具 (定义见 ToolRegistry): 每个子任务是一段独立的对话, 用发起它的那次回答的
 * 供应商 ([parent], HistoryViewModel 的 ChatRun 开始时设置) 与同一个执行器 (AiToolHandler.executeTool),
 * 一轮轮跑到模型不再调用工具, 最后的回答文本即工具结果.
 *
 * explore 只读 (不提供写文件的工具); sub-coding 可写, 但写入的路径须在 write_scope 之内; 给了 read_scope
 * 时按路径读的工具也限在其中 (及 write_scope). 子任务都不提供 run_command / run_skill (读写无法限定),
 * 插件与 MCP 工具, 插件加载, 计划工具与子任务本身.
 */
object AgentRunner {
    /** 发起子任务的那次回答: 配置 (含所选模型), 供应商, 思考强度 */
    class Parent(val config: ProviderConfig, val provider: AiChatProvider, val options: ChatOptions)

    /**
     * Volatile, so a value set by the chat run on one thread is seen by the coroutine that runs
     * the agent.
     */
    @Volatile
    var parent: Parent? = null

    /** 子任务对话中发给模型的工具定义; 不在子任务中时为 null (见 AiToolHandler.toolDefinitions) */
    val offered = ThreadLocal<JsonArray?>()

    /**
     * Tools that change files: only sub-coding agents get them, and their path must lie inside
     * write_scope.
     */
    private val writeTools = setOf("create_plugin", "write_plugin", "edit_plugin", "delete_plugin", "file_edit")
    /**
     * Tools that read by path: limited only when the agent declares a read_scope.
     */
    private val readTools = setOf("file_read", "read_plugin")
    /**
     * These tools are never offered to or run by any sub-agent.
     */
    private val excluded = setOf("run_command", "run_skill", "load_plugin", "unload_plugin", "agent", "agent_pipeline", "todo_write", "todo_update", "todo_read")

    /** agent_pipeline 中子任务 id 的参数名: 定义里 agents 项的第一个属性 */
    val idKey: String by lazy {
        // Parsed lazily on first use. Each step uses !!, so a tool definition of another shape
        // throws here instead of returning a default.
        ToolRegistry.json.parseToJsonElement(ToolRegistry.toolsJson).jsonArray.map { it.jsonObject["function"]!!.jsonObject }
            .first { it["name"]?.jsonPrimitive?.content == "agent_pipeline" }["parameters"]!!.jsonObject["properties"]!!.jsonObject["agents"]!!
            .jsonObject["items"]!!.jsonObject["properties"]!!.jsonObject.keys.first()
    }

    private class Spec(val id: String, val type: String, val description: String, val prompt: String, val readScope: List<File>, val writeScope: List<File>, val dependsOn: List<String>) {
        val writable get() = type == "sub-coding"
    }

    /** 相对路径相对于目标应用的插件目录 (插件工具的 path 也相对于它) */
    private fun resolve(path: String): File =
        (if (File(path).isAbsolute) File(path) else File(AiToolHandler.targetPackage?.let { StorageRoots.getPluginDir(it) } ?: File("/"), path)).canonicalFile

    /**
     * A file is inside the scope when it equals an entry or lies below one. With scope /a/b,
     * /a/b/c passes but /a/bc does not, because of the separator. Paths are canonical from
     * resolve, so .. cannot climb out.
     */
    private fun File.within(scope: List<File>) = scope.any { s -> this == s || path.startsWith(s.path + File.separator) }

    /**
     * Returns a Spec or an error String; run tells them apart by type.
     */
    private fun parse(obj: JsonObject, index: Int): Any {
        fun str(key: String) = (obj[key] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
        // Accepts a JSON array or one comma-separated string: "a.txt, b" gives [a.txt, b]. Entries
        // are trimmed and blank ones dropped, and a missing key gives an empty list.
        fun list(key: String) = (runCatching { obj[key]?.jsonArray?.map { it.jsonPrimitive.content } }.getOrNull() ?: str(key)?.split(','))
            .orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val type = str("type")
        val prompt = str("prompt") ?: return "// Error: prompt is required."
        val write = list("write_scope").map(::resolve)
        // Without an id, an agent takes its 1-based position, so the second item gets "2".
        return when {
            type != "explore" && type != "sub-coding" -> "// Error: type must be explore or sub-coding, not $type."
            type == "sub-coding" && write.isEmpty() -> "// Error: a sub-coding agent must declare write_scope."
            type == "explore" && write.isNotEmpty() -> "// Error: an explore agent is read-only and takes no write_scope."
            else -> Spec(str(idKey) ?: "${index + 1}", type, str("description").orEmpty(), prompt, list("read_scope").map(::resolve), write, list("depends_on"))
        }
    }

    /**
     * Used both to filter the offered definitions and to check each call. The excluded set and
     * names starting with plugin__ or mcp__ are refused for every agent; write tools pass only for
     * sub-coding agents.
     */
    private fun allowed(spec: Spec, name: String) =
        name !in excluded && !name.startsWith("plugin__") && !name.startsWith("mcp__") && (spec.writable || name !in writeTools)

    /** 子任务不许的调用的错误文本; 允许时为 null */
    private fun refusal(spec: Spec, name: String, arguments: String): String? {
        if (!allowed(spec, name)) return "// Error: $name is not available to this ${spec.type} agent."
        // Tools in neither set, and read tools when read_scope is empty, need no path check.
        if (name !in writeTools && (name !in readTools || spec.readScope.isEmpty())) return null
        val args = runCatching { ToolRegistry.json.parseToJsonElement(arguments).jsonObject }.getOrNull()
        // The path comes from file_path, else path. A missing or blank path is null, which fails
        // the checks below, so that write or scoped read is refused.
        val path = (args?.get("file_path") ?: args?.get("path"))?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }?.let(::resolve)
        return when {
            name in writeTools && path?.within(spec.writeScope) != true -> "// Error: $path is outside this agent's write_scope."
            // Reads may also touch files inside the agent's own write_scope.
            name in readTools && path?.within(spec.readScope + spec.writeScope) != true -> "// Error: $path is outside this agent's read_scope."
            else -> null
        }
    }

    /** 执行 agent (一个子任务) 或 agent_pipeline (按 depends_on 的顺序, 每个拿到其依赖的结果) */
    suspend fun run(name: String, args: JsonObject): String {
        // agent treats its own arguments as the single item. A non-object entry in agents ends run
        // at once through the non-local return.
        val items = if (name == "agent") listOf(args) else (args["agents"] as? JsonArray)?.map { it as? JsonObject ?: return "// Error: each agent must be an object." }
        if (items.isNullOrEmpty()) return "// Error: agents is required."
        val specs = items.mapIndexed { i, obj -> parse(obj, i).let { it as? Spec ?: return it as String } }
        // Duplicate ids are rejected because results are stored by id.
        if (specs.map { it.id }.toSet().size != specs.size) return "// Error: agent ids must be unique."
        val coders = specs.filter { it.writable }
        // Every ordered pair is checked, so a scope inside another is caught from either side, and
        // two equal scopes overlap too.
        for (a in coders) for (b in coders) if (a !== b && a.writeScope.any { it.within(b.writeScope) }) {
            return "// Error: the write_scope of ${a.id} overlaps that of ${b.id}."
        }
        // Builds a dependency order by repeated scans: each pass appends the first unplaced agent
        // whose dependencies are all placed. For example, if A depends on B and B has none, B goes
        // first and A second. A pass that finds no candidate means a dependency is unknown or
        // circular.
        val order = mutableListOf<Spec>()
        while (order.size < specs.size) {
            order += specs.firstOrNull { s -> s !in order && s.dependsOn.all { d -> order.any { it.id == d } } }
                ?: return "// Error: depends_on names an unknown agent or forms a cycle."
        }
        val results = LinkedHashMap<String, String>()
        for (spec in order) {
            // An agent's input is each dependency's result under a heading, followed by its own
            // prompt.
            results[spec.id] = runAgent(spec, spec.dependsOn.joinToString("") { "Result of agent $it:\n${results[it]}\n\n" } + spec.prompt)
        }
        // agent returns the bare result; a pipeline joins one section per agent in run order.
        return if (name == "agent") results.values.single()
        else order.joinToString("\n\n") { "## Agent ${it.id}: ${it.description}\n${results[it.id]}" }
    }

    /** 一个子任务的对话: 每轮请求后执行它的工具调用, 直到回答不再调用工具 */
    private suspend fun runAgent(spec: Spec, input: String): String {
        // With no parent there is no provider or config to run with, so the agent reports an error
        // instead.
        val p = parent ?: return "// Error: no chat provider to run the agent (agents run from a chat)."
        // The model sees only the tools allowed for this agent; refusal still checks every call it
        // makes.
        val tools = JsonArray(AiToolHandler.buildToolDefinitions().filter { def ->
            allowed(spec, def.jsonObject["function"]?.jsonObject?.get("name")?.jsonPrimitive?.content.orEmpty())
        })
        // The system prompt is the active preset followed by the role line; a blank preset is
        // dropped.
        val system = listOf(
            PromptPresetStore.getActivePrompt(LSPilotApplication.application),
            "You are a ${spec.type} sub-agent (${if (spec.writable) "may write only inside: ${spec.writeScope.joinToString()}" else "read-only"}). " +
                "Task: ${spec.description}. Finish with the result as your final answer.",
        ).filter { it.isNotBlank() }.joinToString("\n\n")
        var list: List<ChatMessage> = listOf(ChatMessage.UserMessage(IdGenerator.generateId(), input))
        for (round in 1..HistoryViewModel.MAX_ROUNDS) {
            val turn = HistoryViewModel.StreamTurn(round)
            // The context element sets offered only while the provider call runs, even if it moves
            // between threads.
            withContext(offered.asContextElement(tools)) { p.provider.chat(p.config, list, system, turn::onEvent, null, p.options) }
            // Stops here if the agent's coroutine was cancelled during the request.
            currentCoroutineContext().ensureActive()
            val answer = turn.messages(streaming = false)
            list = list + answer
            // The answer is appended before the error check, and a stream error ends this agent
            // with its message.
            turn.error?.let { return "// Agent ${spec.id} failed: $it" }
            // An answer with no tool calls is final, and its last message is taken as the
            // assistant text.
            if (turn.toolCalls.isEmpty()) return (answer.last() as ChatMessage.AssistantMessage).content
            for (call in turn.toolCalls) {
                // A refused call is not run. Its error text is returned to the model as that
                // call's result, with the same success status as a real result.
                val result = refusal(spec, call.name, call.arguments) ?: AiToolHandler.executeTool(call.name, call.arguments)
                list = list + ChatMessage.ToolMessage(IdGenerator.generateId(), call.id, call.name, call.arguments, "success", result, round)
            }
        }
        // Reached only when every round still asked for tools.
        return "// Agent ${spec.id} stopped after ${HistoryViewModel.MAX_ROUNDS} rounds."
    }
}
