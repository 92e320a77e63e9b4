/*
 * Manages plugin folders under the app's files directory. Folders holding both main.java and
 * info.prop are scanned into a shared list of ModuleInfo, and one BshCompiler is kept per folder
 * path in a concurrent map. Tool calls are routed by qualified name to the compiler that declared
 * them. Enablement lives on disk as a .enabled marker per folder, and per-tool disabling as a
 * newline list in .tools_disabled, so checks reread the file system instead of cached flags.
 * pluginsDir must be set by initialize, reload, invokeTool or createPlugin before the scan methods
 * find anything, and state changes are signalled on changeFlow.
 */
package unnamed

import java.io.File
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.flow.MutableSharedFlow

import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.mcp.plugin.BshCompiler

/**
 * MCP 工具插件管理器（单例对象）。
 *
 * 插件以目录形式存储在应用私有目录 [getPluginsDir] 下，每个插件目录结构：
 * ```
 * mcp_plugins/
 *   ├── my_plugin/
 *   │   ├── info.prop      # 元数据
 *   │   ├── main.java      # 主脚本（BeanShell）
 *   │   └── .enabled       # 启用标记（不存在=禁用）
 *   └── other_plugin/
 *       ├── info.prop
 *       ├── main.java
 *       └── .enabled
 * ```
 *
 * 生命周期：
 * 1. [reload] 重新扫描插件目录，创建/更新 [ModuleInfo]
 * 2. [loadEnabledPlugins] 编译并加载所有启用的插件
 * 3. [clearPlugins] 清空插件列表
 *
 * @see ModuleInfo
 * @see BshCompiler
 */
object PluginManager {

    /** 通过工具名查找所属插件名称 */
    fun findPluginNameForTool(toolName: String): String? {
        // Plugins are walked in list order and any without a compiler is skipped, so when two
        // plugins declare the same qualified name, the first one in the list wins.
        for (plugin in plugins) {
            val compiler = compilers[plugin.path] ?: continue
            if (compiler.tools.any { it.qualifiedName == toolName }) return plugin.name
        }
        return null
    }

    /// Get the tool name of the first loaded tool with the given qualified name.
    fun findToolCallback(toolName: String): String? {
        // This uses the same ordered search as findPluginNameForTool but yields the matching
        // tool's toolName, or null when no held compiler declares it.
        for (plugin in plugins) {
            val compiler = compilers[plugin.path] ?: continue
            val callback = compiler.tools.find { it.qualifiedName == toolName }?.toolName
            if (callback != null) return callback
        }
        return null
    }

    /**
     * With no replay, a late subscriber sees no earlier signals. With one buffer slot, quick
     * repeated signals to a slow collector can collapse into one, because notifyChanged ignores a
     * failed tryEmit.
     */
    val changeFlow = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    /** 当前扫描的插件根目录 */
    private var pluginsDir: File? = null

    /**
     * Initialize the manager. Creates the plugins directory if needed.
     */
    fun initialize() {
        // The directory is set and scanned only while the list is still empty. Later calls skip
        // straight to loading enabled plugins that are not yet loaded.
        if (plugins.isEmpty()) {
            val dir = getPluginsDir()
            dir.mkdirs()
            pluginsDir = dir
            rescanPlugins()
        }
        loadEnabledPlugins()
    }

    /** 重新扫描插件目录并加载启用的插件 */
    // The app's start reloads in the background while a screen may reload too; two reloads at once
    // would compile the same plugin's shared engine twice over.
    @Synchronized
    fun reload() {
        val dir = getPluginsDir()
        dir.mkdirs()
        pluginsDir = dir
        // The rescan rebuilds the ModuleInfo objects, but compilers are keyed by path and survive,
        // so loadEnabledPlugins skips plugins that are already loaded.
        rescanPlugins()
        loadEnabledPlugins()
    }

    // ---- Plugin list ----

    private val plugins = CopyOnWriteArrayList<ModuleInfo>()

    fun rescanPlugins() {
        // The list is cleared before pluginsDir is checked, so with no directory set the list ends
        // empty.
        clearPlugins()
        val dir = pluginsDir ?: return
        dir.listFiles()?.filter { isPluginDir(it) }?.forEach { d ->
            plugins.add(ModuleInfo(d))
        }
    }

    fun scanPlugins() {
        plugins.clear()
        val dir = pluginsDir ?: return
        dir.listFiles()?.filter { isPluginDir(it) }?.forEach { d ->
            plugins.add(ModuleInfo(d))
        }
    }

    /**
     * A folder counts as a plugin only when both files exist; .enabled plays no part here.
     */
    fun isPluginDir(d: File) = d.isDirectory && File(d, "main.java").exists() && File(d, "info.prop").exists()

    /**
     * This reads the disk fresh on each call and returns new ModuleInfo objects sorted by name,
     * independent of the shared list and of pluginsDir.
     */
    fun listPlugins(): List<ModuleInfo> =
        getPluginsDir().listFiles()?.filter { isPluginDir(it) }?.map { ModuleInfo(it) }?.sortedBy { it.name } ?: emptyList()

    fun isEnabled(p: ModuleInfo?): Boolean = p != null && File(p.path, ".enabled").exists()

    fun saveToolState(p: ModuleInfo, enabled: Boolean) {
        // Exceptions are swallowed, so on failure no change signal is emitted.
        try {
            val file = getDisabledFile(p)
            if (enabled) {
                file.delete()
            } else {
                // 禁用 = 记录所有工具名
                val tools = getTools(p)
                // With no compiler or no compiled tools nothing is written, so disabling leaves
                // the current per-tool state as it was.
                if (tools.isNotEmpty()) {
                    file.writeText(tools.joinToString("\n") { it.qualifiedName })
                }
            }
            notifyChanged()
        } catch (_: Exception) {}
    }

    // ---- Enable / disable ----

    fun setEnabled(p: ModuleInfo?, enabled: Boolean) {
        if (p == null) return
        // The marker's presence is the enabled state that isEnabled reads.
        val marker = File(p.path, ".enabled")
        if (enabled) {
            // createNewFile leaves an existing marker alone, and loadPlugin reuses any compiler
            // already held for this path.
            marker.createNewFile()
            loadPlugin(p)
        } else {
            marker.delete()
            unload(p)
        }
    }

    /**
     * Returns null when no compiler is held for the path, for example after unload.
     */
    fun getLastError(p: ModuleInfo?): String? = getCompiler(p)?.errorMessage

    // ---- Tool state ----

    fun isToolEnabled(p: ModuleInfo, qualifiedName: String): Boolean {
        val file = getDisabledFile(p)
        // A missing or empty file means every tool is enabled. Lines are trimmed before comparing,
        // so stray spaces in the file do not matter.
        if (!file.exists()) return true
        val lines = file.readLines()
        if (lines.isEmpty()) return true
        return lines.none { it.trim() == qualifiedName }
    }

    fun setToolEnabled(p: ModuleInfo, qualifiedName: String, enabled: Boolean) {
        try {
            val file = getDisabledFile(p)
            // Example: with "a\nb" on disk, enabling "a" writes "b", and then enabling "b" deletes
            // the file, so isToolEnabled takes its missing-file path.
            val disabledNames = if (file.exists()) {
                file.readLines().map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
            } else {
                mutableListOf()
            }
            if (enabled) {
                disabledNames.remove(qualifiedName)
            } else if (!disabledNames.contains(qualifiedName)) {
                disabledNames.add(qualifiedName)
            }
            if (disabledNames.isEmpty()) {
                file.delete()
            } else {
                file.writeText(disabledNames.joinToString("\n"))
            }
            notifyChanged()
        } catch (_: Exception) {}
    }

    fun getDisabledFile(p: ModuleInfo) = File(p.path, ".tools_disabled")

    // ---- Compiler lifecycle ----

    private val compilers = ConcurrentHashMap<String, BshCompiler>()

    fun getCompiler(p: ModuleInfo?): BshCompiler? = p?.let { compilers[it.path] }

    /**
     * This shares the object's lock with reload, loadEnabledPlugins and syncPlugins. A compiler
     * stays in the map even when load fails, so its errorMessage remains readable through
     * getLastError.
     */
    @Synchronized
    fun loadPlugin(p: ModuleInfo): Boolean {
        var compiler = compilers[p.path]
        if (compiler == null) {
            compiler = BshCompiler(p)
            compilers[p.path] = compiler
        }
        val ok = compiler.load()
        notifyChanged()
        return ok
    }

    /**
     * Removing the compiler makes getCompiler return null and getTools return an empty list for
     * this plugin.
     */
    fun unload(p: ModuleInfo?) {
        if (p == null) return
        compilers.remove(p.path)?.unload()
        notifyChanged()
    }

    fun clearPlugins() {
        plugins.clear()
    }

    /**
     * The nested loadPlugin call re-enters the same monitor, which Java's reentrant locks allow.
     */
    @Synchronized
    fun loadEnabledPlugins() {
        plugins.filter { isEnabled(it) }.forEach { p ->
            val compiler = compilers[p.path]
            if (compiler == null || !compiler.isLoaded) {
                loadPlugin(p)
            }
        }
    }

    // ---- Tool invocation ----

    /**
     * Invoke a plugin tool by its qualified name. Returns the tool's result string.
     */
    fun invokeTool(qualifiedName: String, arguments: String): String {
        // The directory is set lazily, so a call made before initialize still finds the plugin
        // folders.
        if (pluginsDir == null) {
            val dir = getPluginsDir()
            dir.mkdirs()
            pluginsDir = dir
        }
        // Syncing first picks up folders added or deleted on disk since the last scan; loading
        // then compiles any enabled ones still missing.
        syncPlugins()
        loadEnabledPlugins()

        // Only the last failure seen is kept, and it is returned only when no plugin matched. For
        // example, if plugin A failed to load and plugin B lacks the tool, the reply names A.
        var lastError: String? = null
        // Registered tool names, reported when the tool is not found
        val allTools = mutableListOf<String>()

        for (p in plugins) {
            val compiler = compilers[p.path]
            if (compiler == null) {
                if (isEnabled(p)) {
                    lastError = "// Plugin not loaded: ${p.name}"
                }
                continue
            }
            if (!compiler.isLoaded) {
                lastError = "// Plugin load failed: ${p.name}" + (compiler.errorMessage?.let { ": $it" } ?: "")
                continue
            }

            // Names are gathered before the match check, so the not-found message lists the tools
            // of every loaded plugin that was visited.
            allTools.addAll(compiler.tools.map { it.qualifiedName })

            val tool = compiler.tools.find { it.qualifiedName == qualifiedName } ?: continue
            // A tool of a plugin without .enabled (createPlugin compiles it anyway) or one listed in
            // .tools_disabled is refused, as collectToolDefinitions leaves both out.
            if (!isEnabled(p) || !isToolEnabled(p, qualifiedName)) return "// Plugin tool disabled: $qualifiedName"
            return compiler.invokeHandler(tool, arguments)
        }

        return lastError ?: "// Unknown plugin tool: $qualifiedName (registered: ${allTools.joinToString().ifEmpty { "none" }})"
    }

    /**
     * Get all enabled tool definitions across all loaded plugins.
     */
    fun collectToolDefinitions(): List<ToolDefinition> {
        val list = mutableListOf<ToolDefinition>()
        // Only enabled plugins that have a compiler contribute, and their tools pass the same
        // per-tool filter that invokeTool applies.
        plugins.filter { isEnabled(it) }.forEach { p ->
            val compiler = compilers[p.path]
            if (compiler == null) {
                android.util.Log.w("McpPlugin", "toolDefinitions: '${p.name}' 已启用但引擎未加载")
                return@forEach
            }
            if (compiler.tools.isEmpty()) {
                android.util.Log.w("McpPlugin", "toolDefinitions: '${p.name}' loaded=${compiler.isLoaded} 但 0 个工具, lastError=${compiler.errorMessage}")
            }
            compiler.tools
                .filter { isToolEnabled(p, it.qualifiedName) }
                .forEach { list.add(it.toToolDefinition()) }
        }
        return list
    }

    // ---- Info editing ----

    fun updateInfo(p: ModuleInfo, name: String, author: String, version: String, desc: String): Boolean {
        // info.prop is written first; the in-memory fields change only after the write succeeds,
        // so on failure the ModuleInfo keeps its old values.
        return try {
            val prop = Properties()
            prop.setProperty("name", name)
            prop.setProperty("author", author)
            prop.setProperty("version", version)
            prop.setProperty("desc", desc)
            File(p.path, "info.prop").bufferedWriter().use { prop.store(it, null) }
            p.name = name
            p.author = author
            p.version = version
            p.description = desc
            true
        } catch (_: Exception) {
            false
        }
    }

    fun uninstall(p: ModuleInfo?) {
        if (p == null) return
        // setEnabled with false already unloads, so the following unload finds no compiler and
        // only emits another change signal.
        setEnabled(p, false)
        unload(p)
        plugins.remove(p)
        // The folder is deleted last, after the compiler and the list entry are gone.
        File(p.path).deleteRecursively()
    }

    // ---- Helpers ----

    fun countEnabledTools(p: ModuleInfo?): Int {
        // Example: with three compiled tools and one of them listed in .tools_disabled, the result
        // is 2. Without a compiler the result is 0.
        val compiled = getTools(p)
        if (compiled.isEmpty()) return 0
        val disabled = p?.let { getDisabledFile(it) }
        val disabledSet = if (disabled != null && disabled.exists())
            disabled.readLines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        else
            emptySet()
        return compiled.count { !disabledSet.contains(it.qualifiedName) }
    }

    fun getTools(p: ModuleInfo?): List<PluginTool> = getCompiler(p)?.tools?.toList() ?: emptyList()

    fun getPluginsDir(): File = File(LSPilotApplication.application.filesDir, "mcp_plugins")

    /**
     * 创建插件目录，写入 info.prop + 模板 main.java。
     * @return 创建的插件，失败返回 null
     */
    fun createPlugin(name: String, author: String, version: String, desc: String): ModuleInfo? {
        return try {
            getPluginsDir().mkdirs()
            // If the sanitized name is taken, "_1", "_2" and so on are tried until a free folder
            // name is found.
            val dirName = PluginTool.sanitizeName(name)
            var dir = File(getPluginsDir(), dirName)
            var suffix = 1
            while (dir.exists()) {
                dir = File(getPluginsDir(), "${dirName}_$suffix")
                suffix++
            }
            dir.mkdirs()

            val prop = Properties()
            prop.setProperty("name", name)
            prop.setProperty("author", author)
            prop.setProperty("version", version)
            prop.setProperty("desc", desc)
            File(dir, "info.prop").bufferedWriter().use { prop.store(it, null) }

            val mainFile = File(dir, "main.java")
            mainFile.writeText(mainTemplate(name, author, version), Charsets.UTF_8)

            // 重新扫描列表
            pluginsDir = getPluginsDir()
            // scanPlugins builds its own ModuleInfo objects, so the returned p is a separate
            // instance from the one in the list.
            scanPlugins()
            val p = ModuleInfo(dir)
            // The new plugin is compiled without a .enabled marker, so its tools are held but left
            // out by collectToolDefinitions and refused by invokeTool until it is enabled.
            loadPlugin(p)
            p
        } catch (_: Exception) {
            null
        }
    }

    /**
     * trimMargin strips each line up to and including the leading "|". Name, author and version
     * are inserted into the comment lines as written.
     */
    fun mainTemplate(name: String, author: String, version: String) = """
        |// Created by $author
        |// Plugin: $name v$version
        |
        |// 预置注入字段（AI 聊天当前目标应用，随会话自动跟随）：
        |//   currentApkPath  当前包安装包路径（系统 sourceDir）
        |//   currentDexPath  当前 dex 可读路径（可直接用于 DexClassLoader / 文件读取）
        |//   pluginContext   LSPilot 应用 Context
        |
        |// 动态加载（路径 / 开头为绝对路径，否则相对插件目录，扩展名可省略）：
        |//   loadDex(path)  加载 .dex，加载后可直接 import 其中的类
        |//   loadAar(path)  加载 .aar（classes.jar + libs/*.jar 运行时转 dex）
        |//   loadApk(path)  加载 .apk（含 so 解包）
        |
        |// 声明工具（链式）：addTool(名字, 简介, 回调函数名).param(参数名, 类型, 说明, 是否必填)...
        |// 类型：string / integer / number / boolean；说明给 AI 看；无参数时不写 param；
        |// required 可省略（默认 false）
        |addTool("get_current_pkg", "获取当前目标应用的安装包与 dex 路径", "onGetCurrentPkg");
        |
        |// 带参数示例：
        |// addTool("read_dex_class", "读取目标 dex 中指定类的内容", "onReadDexClass")
        |//     .param("className", "string", "完整类名，如 com.example.MainActivity", true)
        |//     .param("maxLines", "integer", "最多返回行数，默认 100", false);
        |
        |// 工具回调：参数为 JSON 字符串（AI 传入的 arguments），返回字符串
        |onGetCurrentPkg(args) {
        |    return "apk=" + currentApkPath + "\n" + "dex=" + currentDexPath;
        |}
    """.trimMargin()

    private fun notInSet(set: Set<String>, p: ModuleInfo): Boolean = !set.contains(p.path)

    // Shares reload's lock: a sync during the start's background rescan would add a folder twice.
    @Synchronized
    fun syncPlugins() {
        // Nothing changes if the directory is unset or listFiles returns null, so a failed listing
        // does not empty the list.
        val dir = pluginsDir ?: return
        // Matching is by path string, so entries are kept only when ModuleInfo.path has the same
        // form as File.absolutePath.
        val diskPaths = dir.listFiles()?.filter { isPluginDir(it) }?.map { it.absolutePath }?.toSet() ?: return
        // Remove phantom plugins (deleted from disk)
        plugins.removeAll { notInSet(diskPaths, it) }
        // Add new plugins (appeared on disk)
        val listPaths = plugins.map { it.path }.toSet()
        diskPaths.forEach { path ->
            if (path !in listPaths) plugins.add(ModuleInfo(File(path)))
        }
    }

    fun notifyChanged() {
        changeFlow.tryEmit(Unit)
    }
}
