package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.bridge.binder.BridgeServer

/**
 * AI 聊天的工具处理器：给模型的工具定义（内置 + 插件 + MCP）与按名字执行工具调用；工具读取的
 * "当前目标应用"随聊天会话切换。
 */
class AiToolHandler {
    companion object {
        /** 当前会话的目标应用包名；未选定时为 null */
        @Volatile
        var targetPackage: String? = null

        /** 目标应用的安装包路径（系统 sourceDir）；无目标或未安装时为 null */
        fun getSourceApkPath(): String? = targetPackage?.let { pkg ->
            runCatching { LSPilotApplication.application.packageManager.getApplicationInfo(pkg, 0).sourceDir }.getOrNull()
        }

        /** 可直接读取的 dex 路径（安装包本身即可交给 DexClassLoader）；不可读时为 null */
        fun getApkPathIfReady(): String? = getSourceApkPath()?.takeIf { File(it).canRead() }

        /** 调用处写作 AiToolHandler.instance.xxx: 即本伴生对象 */
        val instance get() = this

        /** 发给模型的工具定义 (OpenAI function 格式的 JSON 数组); 设置了 (非空) 就原样发出, 为空时由 [buildToolDefinitions] 现算; agent 子任务的对话里为其可用的工具 */
        @Volatile
        var toolDefinitions: JsonArray = JsonArray(emptyList())
            get() = AgentRunner.offered.get() ?: field

        /** 内置工具 (去掉被关掉的) + 计划工具 (todo_*) + 已启用的插件工具 + 已启用 MCP 服务器的工具; [toolDefinitions] 非空时用它 */
        fun buildToolDefinitions(): JsonArray = toolDefinitions.ifEmpty {
            val builtins = ToolRegistry.wrapFunctionCalls(ToolRegistry.filterOutFunctions(ToolRegistry.toolsJson, ToolNameRegistry.disabledNames()))
            val extra = ToolRegistry.todoTools + runCatching { PluginManager.collectToolDefinitions() }.getOrDefault(emptyList()) +
                runCatching { McpClientManager.getTools() }.getOrDefault(emptyList())
            JsonArray(builtins + ToolRegistry.json.encodeToJsonElement(ListSerializer(ToolDefinition.serializer()), extra).jsonArray)
        }

        /** 当前聊天会话的 id；未打开会话时为 null */
        @Volatile
        var sessionId: String? = null

        fun setActiveSessionId(id: String?) {
            sessionId = id
        }

        /** 各聊天会话的计划 (todo_write 写入, todo_update 更新), 以会话 id 为键 */
        private val plans = java.util.concurrent.ConcurrentHashMap<String, MutableList<TodoItem>>()

        /** create_plugin 整个插件时走 App 详情新建插件表单的同一段代码 */
        private val pluginProjects by lazy { PluginListViewModel() }

        /** 计划快照: 每项 "序号. [状态] 内容", 末尾提示还有几项未完成 */
        private fun planSnapshot(plan: List<TodoItem>): String {
            val left = plan.count { it.status != "completed" }
            return "Plan (${plan.size - left}/${plan.size} completed):\n" + plan.withIndex().joinToString("\n") { (i, t) -> "${i + 1}. [${t.status}] ${t.content}" } +
                if (left > 0) "\n// $left item(s) not completed yet: mark each completed with todo_update before ending the turn." else "\nAll items completed."
        }

        /**
         * 执行模型发起的一次工具调用，返回交还给模型的结果文本。插件工具（plugin__插件__工具）交给
         * PluginManager，MCP 工具（mcp__服务器__工具）交给 McpClientManager，内置工具交给各自的管理器
         * (DexKit / 反编译 / 资源 / bash / UI 检视 / Skill)；不认识的名字返回错误文本。
         * 错误文本与 PluginManager 的一样以 "//" 开头。
         */
        suspend fun executeTool(name: String, arguments: String): String = withContext(Dispatchers.IO) {
            runCatching {
                when {
                    name.startsWith("plugin__") -> PluginManager.invokeTool(name, arguments)
                    name.startsWith("mcp__") -> McpClientManager.invokeTool(name, arguments)
                    else -> runBuiltin(name, runCatching { ToolRegistry.json.parseToJsonElement(arguments) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap()))
                }
            }.getOrElse { "// Tool failed: $name: ${it.message}" }
        }

        private suspend fun runBuiltin(name: String, args: JsonObject): String {
            fun str(key: String) = (args[key] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
            fun int(key: String) = (args[key] as? JsonPrimitive)?.intOrNull
            fun list(key: String) = runCatching { args[key]?.jsonArray?.map { it.jsonPrimitive.content } }.getOrNull()
                ?: str(key)?.split(',')?.map { it.trim() }
            // 分页: offset 优先, 否则 page 从 1 起; limit 的默认值即参数说明里写的
            fun limit(default: Int) = int("limit")?.takeIf { it > 0 } ?: default
            fun offset(limit: Int) = int("offset") ?: ((int("page") ?: 1) - 1).coerceAtLeast(0) * limit
            val context = LSPilotApplication.application
            val pkg = targetPackage
            val cls = str("class_name").orEmpty()
            val apk by lazy { getApkPathIfReady() }
            fun dex(): Boolean = apk?.let { DexKitToolManager.openApk(it); true } ?: false
            fun jadx(): Boolean = apk?.let { DecompileToolManager.setCurrentDex(it); true } ?: false
            val noApk = "// Error: the target app's APK is not available (no target app, or not installed)."
            val noHost = "// Error: the target host app is not connected."
            // read_plugin / file_read: from_line..to_line (1 起, 含两端); edit_plugin / file_edit: old_string 须恰好出现 expected_replacements (默认 1) 次
            fun readRange(f: File?, label: String?) = f?.takeIf { it.isFile }?.readLines()?.let { lines ->
                lines.subList(((int("from_line") ?: 1) - 1).coerceIn(0, lines.size), (int("to_line") ?: lines.size).coerceIn(0, lines.size).coerceAtLeast(((int("from_line") ?: 1) - 1).coerceIn(0, lines.size))).joinToString("\n")
            } ?: "// File not found: $label"
            fun editExact(f: File?, label: String?) = f?.takeIf { it.isFile }?.let { g ->
                val text = g.readText(); val old = str("old_string").orEmpty()
                val count = if (old.isEmpty()) 0 else text.split(old).size - 1
                if (count != (int("expected_replacements") ?: 1)) "// Error: old_string matched $count times." else { g.writeText(text.replace(old, str("new_string").orEmpty())); "Edited $label" }
            } ?: "// File not found: $label"
            return when (name) {
                "search_classes" -> if (!(jadx() && dex())) noApk else limit(20).let { DecompileToolManager.searchClasses(str("keyword").orEmpty(), it, offset(it)) }
                "search_strings" -> if (!dex()) noApk else limit(20).let { DexKitToolManager.searchStrings(str("keyword").orEmpty(), it, offset(it)) }
                "find_class" -> if (!dex()) noApk else limit(5).let {
                    DexKitToolManager.findClasses(str("class_name_pattern"), list("pkg"), str("super_class"), list("interfaces"), list("using_strings"), it, offset(it))
                }
                "find_method" -> if (!dex()) noApk else limit(5).let {
                    DexKitToolManager.findMethods(str("method_name_pattern"), str("in_class"), str("return_type"), list("param_types"), list("using_strings"), it, offset(it))
                }
                "find_field" -> if (!dex()) noApk else limit(5).let {
                    DexKitToolManager.findFields(str("field_name_pattern"), str("in_class"), str("type"), it, offset(it))
                }
                "find_usage" -> if (!dex()) noApk else limit(5).let { DexKitToolManager.findUsageByString(str("keyword").orEmpty(), str("search_in") ?: "both", it, offset(it)) }
                "find_caller" -> if (!dex()) noApk else limit(20).let { DexKitToolManager.findCallers(cls, str("method_name").orEmpty(), it, offset(it)) }
                "class_hierarchy" -> if (!dex()) noApk else DexKitToolManager.classHierarchy(cls, int("depth") ?: 3)
                "view_strings" -> if (!dex()) noApk else limit(30).let { DexKitToolManager.viewStrings(cls, it, offset(it)) }
                "find_class_usage" -> if (!dex()) noApk else limit(20).let { DexKitToolManager.findClassUsage(cls, it, offset(it)) }
                "decompile_class" -> if (!jadx()) noApk else limit(20).let { DecompileToolManager.decompileClass(cls, int("from_line"), int("to_line"), it, offset(it)) }
                "decompile_method" -> if (!jadx()) noApk else DecompileToolManager.decompileMethod(cls, str("method_name").orEmpty())
                "get_class_smali" -> if (!jadx()) noApk else limit(20).let { DecompileToolManager.getClassSmali(cls, int("from_line"), int("to_line"), it, offset(it)) }
                "decompile_class_methods_only" -> if (!jadx()) noApk else DecompileToolManager.listMethods(cls)
                "decompile_class_fields" -> if (!jadx()) noApk else limit(20).let { DecompileToolManager.listFields(cls, it, offset(it)) }
                "get_method_smali" -> if (!jadx()) noApk else DecompileToolManager.getMethodSmali(cls, str("method_name").orEmpty(), int("from_line"), int("to_line"))
                "list_layouts" -> apk?.let { a -> limit(30).let { ResourceReader.listLayouts(a, str("name_filter"), it, offset(it)) } } ?: noApk
                "list_resources" -> apk?.let { a -> limit(30).let { ResourceReader.listResources(a, str("res_type") ?: "all", str("name_filter"), it, offset(it)) } } ?: noApk
                "read_layout" -> apk?.let { ResourceReader.readLayout(context, pkg.orEmpty(), it, str("layout_path").orEmpty()) } ?: noApk
                "search_string_resources" -> pkg?.let { p -> limit(30).let { ResourceReader.searchStringResources(context, p, str("key"), it, offset(it)) } } ?: noApk
                "read_manifest" -> apk?.let { a -> limit(50).let { ResourceReader.readManifest(a, str("component_type") ?: "all", it, offset(it)) } } ?: noApk
                // 任意文件, 按绝对路径
                "file_read", "file_edit" -> str("file_path")?.let(::File)?.takeIf { it.isAbsolute }
                    ?.let { if (name == "file_read") readRange(it, it.path) else editExact(it, it.path) }
                    ?: "// Error: file_path must be an absolute path."
                // 本会话的计划; 每次都答以整个计划的快照
                "todo_write", "todo_update", "todo_read" -> {
                    val key = sessionId.orEmpty()
                    val noPlan = "// Error: no plan yet; call todo_write first."
                    when (name) {
                        "todo_write" -> {
                            val items = runCatching { args["items"]!!.jsonArray.map { TodoItem(it.jsonObject["content"]!!.jsonPrimitive.content) } }.getOrNull()
                            if (items == null || items.size !in 1..20 || items.any { it.content.isBlank() }) return "// Error: items must be 1-20 objects {content: string}."
                            plans[key] = items.toMutableList()
                        }
                        "todo_update" -> {
                            val plan = plans[key] ?: return noPlan
                            val i = (int("index") ?: 0) - 1
                            if (i !in plan.indices) return "// Error: index ${args["index"]} out of range 1-${plan.size}."
                            val status = str("status")?.takeIf { it == "in_progress" || it == "completed" } ?: return "// Error: status must be in_progress or completed."
                            plan[i] = plan[i].copy(status = status)
                        }
                        else -> if (!plans.containsKey(key)) return noPlan
                    }
                    planSnapshot(plans.getValue(key))
                }
                "run_command" -> RunBashWithTimeoutCoroutine(context, str("command").orEmpty(), int("timeout") ?: 30, "").invoke().second
                "activate_skill" -> str("path")?.let { SkillManager.readSkillResource(str("name").orEmpty(), it) }
                    ?: SkillManager.readSkillBody(str("name").orEmpty())
                    ?: "// Skill not found or not enabled: ${str("name")}"
                "run_skill" -> {
                    val skill = str("skill").orEmpty()
                    val script = SkillManager.sandboxScriptPath(skill, str("script"))
                        ?: return "// Error: no script found for Skill: $skill"
                    val runner = if (script.endsWith(".py")) "python3" else "bash"
                    RunSkillCoroutine(context, skill, listOfNotNull(runner, script, str("args")).joinToString(" "), int("timeout") ?: 60).invoke().second
                }
                "ui_inspect_on", "ui_inspect_off" -> if (pkg != null && BridgeServer.setUiInspectFor(pkg, name == "ui_inspect_on")) "UI inspect ${if (name == "ui_inspect_on") "on" else "off"}: $pkg" else noHost
                "get_layout_tree", "get_element_inheritance", "get_element_info", "get_element_stack",
                "get_element_parent", "get_element_children", "search_layout_text" -> {
                    if (pkg == null || !BridgeServer.isHostConnected(pkg)) return noHost
                    // 扫描请求推给宿主, 结果由宿主以 4007 发回 BridgeServer.uiInspectScanResult
                    BridgeServer.uiInspectScanResult = null
                    BridgeServer.pushUiInspectScan(name, pkg, str("element_id") ?: str("keyword"))
                    withTimeoutOrNull(10_000L) {
                        while (BridgeServer.uiInspectScanResult == null) delay(100)
                        BridgeServer.uiInspectScanResult
                    } ?: "// Timed out waiting for the host's UI scan result."
                }
                "load_plugin", "unload_plugin" -> if (pkg == null || !BridgeServer.isHostConnected(pkg)) noHost else {
                    BridgeServer.pushPluginToggle(str("name"), name == "load_plugin", pkg)
                    "${if (name == "load_plugin") "Loaded" else "Unloaded"} plugin ${str("name")} in $pkg"
                }
                // 目标应用的 Hook 插件: StorageRoots.getPluginDir(包名) 下, path 为相对该目录的路径 (不许跳出)
                "get_plugin_status", "list_plugins", "read_plugin", "write_plugin", "edit_plugin", "delete_plugin", "create_plugin" -> {
                    val root = pkg?.let { StorageRoots.getPluginDir(it) } ?: return "// Error: no target app."
                    val file = str("path")?.let { File(root, it).canonicalFile }
                    if (file != null && !file.path.startsWith(root.canonicalPath)) return "// Error: path outside the plugin root."
                    val plugins = StorageRoots.listPlugins(pkg).filter { p -> str("name").let { it == null || it == p.name } }
                    when (name) {
                        "get_plugin_status" -> plugins.joinToString("\n") { "${it.name}: ${if (StorageRoots.isEnabled(it)) "enabled" else "disabled"}" }.ifEmpty { "// No plugins." }
                        "list_plugins" -> root.walkTopDown().maxDepth(if (args["expand"]?.toString() == "true") int("max_depth") ?: 3 else 1).drop(1)
                            .joinToString("\n") { "- ${it.relativeTo(root).path} [${if (it.isDirectory) "Dir" else "File"}]" }.ifEmpty { "// No plugins." }
                        "read_plugin" -> readRange(file, str("path"))
                        "write_plugin" -> file?.let { it.parentFile?.mkdirs(); it.writeText(str("content").orEmpty()); "Wrote ${str("path")}" } ?: "// Error: path required."
                        "edit_plugin" -> editExact(file, str("path"))
                        // 整个插件 (path 为目录名): 与新建插件表单相同的 info.prop + main.java 模板; 带 content 时只写这一个文件
                        "create_plugin" -> when {
                            file == null || file == root.canonicalFile -> "// Error: path required."
                            file.exists() && (args["overwrite"] as? JsonPrimitive)?.content != "true" -> "// Error: ${str("path")} already exists (set overwrite=true to replace it)."
                            args["content"] != null -> { file.deleteRecursively(); file.parentFile?.mkdirs(); file.writeText(str("content").orEmpty()); "Created ${str("path")}" }
                            '/' in str("path")!! || (str("type") ?: "java") != "java" -> "// Error: whole-plugin mode takes a folder name without '/' and type java."
                            else -> {
                                file.deleteRecursively()
                                val before = root.list().orEmpty().toSet()
                                if (!pluginProjects.createPluginProject(pkg, str("path")!!, str("author") ?: "LSPilot", "1.0", str("description").orEmpty(), "java")) "// Error: could not create plugin ${str("path")}"
                                else "Created plugin ${root.list().orEmpty().firstOrNull { it !in before } ?: str("path")}: info.prop + main.java"
                            }
                        }
                        else -> file?.takeIf { it.exists() && it != root.canonicalFile }?.let { if (it.deleteRecursively()) "Deleted ${str("path")}" else "// Delete failed: ${str("path")}" } ?: "// File not found: ${str("path")}"
                    }
                }
                // 联网 (WebToolManager) 与子任务 (AgentRunner)
                "web_search" -> WebToolManager.search(str("query"), int("limit"))
                "web_fetch" -> WebToolManager.fetch(str("url"), int("max_chars"), str("raw") == "true")
                "web_test" -> WebToolManager.test(str("url"))
                "agent", "agent_pipeline" -> AgentRunner.run(name, args)
                else -> "// Unknown tool: $name"
            }
        }
    }
}
