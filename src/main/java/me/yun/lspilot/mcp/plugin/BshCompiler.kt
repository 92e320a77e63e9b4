/*
 * Loads a BeanShell plugin script into its own interpreter and lets the script register tools that
 * are later called by name. load() first drops any previous state. It then creates an Interpreter,
 * injects plugin and APK variables, imports the McpToolApi, LoadPathApi and ScriptLogApi objects,
 * and sources the script file. A failure at any of these steps leaves interpreter null and records
 * errorMessage. While the script runs, its addTool and param calls rewrite entries in the shared
 * tools list, and invokeHandler later calls the script function a tool names, turning failures
 * into error strings.
 */
package me.yun.lspilot.mcp.plugin

import android.util.Log

import bsh.Interpreter
import bsh.NameSpace
import bsh.This

import java.util.concurrent.CopyOnWriteArrayList

import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.mcp.plugin.api.LoadPathApi

import org.json.JSONArray
import org.json.JSONObject

import unnamed.AiToolHandler
import unnamed.ModuleInfo
import unnamed.PluginTool

class BshCompiler(val pluginInfo: ModuleInfo) {
    var interpreter: Interpreter? = null
        private set
    var errorMessage: String? = null
        private set
    val tools = CopyOnWriteArrayList<PluginTool>()

    val isLoaded: Boolean get() = interpreter != null

    /**
     * Null values are stored as empty strings, so a script sees "" rather than null when plugin or
     * APK info is missing.
     */
    private fun setVariable(shell: NameSpace, name: String, value: Any?) {
        shell.setVariable(name, value ?: "", false)
    }

    /**
     * The application object is exposed under both pluginContext and hostContext. Failures are
     * rethrown as IllegalStateException so that load() catches them and reports them through
     * errorMessage.
     */
    private fun injectPresetFields(interpreter: Interpreter) {
        try {
            val shell = interpreter.nameSpace
            setVariable(shell, "pluginName", pluginInfo.name)
            setVariable(shell, "pluginAuthor", pluginInfo.author)
            setVariable(shell, "pluginVersion", pluginInfo.version)
            setVariable(shell, "pluginPath", pluginInfo.path)
            val handler = AiToolHandler
            setVariable(shell, "currentApkPath", handler.getSourceApkPath())
            setVariable(shell, "currentDexPath", handler.getApkPathIfReady())
            val app = LSPilotApplication.application
            setVariable(shell, "pluginContext", app)
            setVariable(shell, "hostContext", app)
            // Giving the interpreter this class's loader lets script code resolve classes visible
            // to the app.
            interpreter.setClassLoader(BshCompiler::class.java.classLoader)
        } catch (t: Throwable) {
            throw IllegalStateException("注入预置字段失败: ${t.message ?: t}", t)
        }
    }

    // Exposes the public methods of apiClass to the script: instance methods when a target is given, static ones otherwise.
    private fun registerApi(shell: NameSpace, apiClass: Class<*>, target: Any?) {
        if (target != null) shell.importObject(target) else shell.importStatic(apiClass)
    }

    /**
     * McpToolApi and LoadPathApi receive this compiler, so script calls reach its tools list and
     * interpreter. ScriptLogApi only needs the plugin name.
     */
    private fun registerApis(interpreter: Interpreter) {
        try {
            val shell = interpreter.nameSpace
            registerApi(shell, McpToolApi::class.java, McpToolApi(this))

            registerApi(shell, LoadPathApi::class.java, LoadPathApi(this))

            registerApi(shell, ScriptLogApi::class.java, ScriptLogApi(pluginInfo.name))
        } catch (t: Throwable) {
            throw IllegalStateException("注册脚本 API 失败: ${t.message ?: t}", t)
        }
    }

    fun load(): Boolean {
        // unload() clears the tools list first, so the tools present after loading come only from
        // this run of the script.
        unload()
        return try {
            val interpreter = Interpreter()
            // The field is assigned before registerApis because LoadPathApi reads
            // compiler.interpreter in its constructor. Assigning it afterwards would leave that
            // API holding null.
            this.interpreter = interpreter
            injectPresetFields(interpreter)
            registerApis(interpreter)
            // Sourcing runs the script top to bottom, and its addTool calls fill tools during this
            // call.
            interpreter.source(pluginInfo.file.absolutePath)
            errorMessage = null
            true
        } catch (e: Throwable) {
            errorMessage = e.message ?: e.toString()
            Log.e("McpPlugin", "插件加载失败: ${pluginInfo.name} (${pluginInfo.path})", e)
            interpreter = null
            false
        }
    }

    /**
     * Errors while clearing the namespace or resetting the class manager are swallowed. The
     * interpreter and all tools are dropped in every case, so isLoaded becomes false.
     */
    fun unload() {
        try {
            val interpreter = interpreter
            if (interpreter != null) {
                val shell = interpreter.nameSpace
                shell?.clear()
                interpreter.classManager.reset()
            }
        } catch (_: Throwable) {
        }
        interpreter = null
        tools.clear()
    }

    /**
     * Returns the handler's result as text, or "ok" when the handler returns null. When the plugin
     * is not loaded, the function is missing or the call throws, it returns a string starting with
     * "// Error" instead of raising an exception.
     */
    fun invokeHandler(tool: PluginTool, argsJson: String): String {
        val interp = this.interpreter ?: return "// Error: plugin not loaded"

        val shell = try {
            interp.nameSpace
        } catch (t: Throwable) {
            return errorText(tool, t)
        }

        // The APK paths are refreshed on every call because they may differ from the values
        // injected at load time. A failure here is ignored, so the handler still runs with the
        // previous values.
        try {
            shell.setVariable("currentApkPath", AiToolHandler.getSourceApkPath() ?: "", false)
            shell.setVariable("currentDexPath", AiToolHandler.getApkPathIfReady() ?: "", false)
        } catch (_: Throwable) {
        }

        return try {
            val name = tool.originalName
            // Lookup uses the exact name with one of two signatures: a single String parameter or
            // no parameters.
            val hasArgsHandler = shell.getMethod(name, arrayOf(String::class.java)) != null
            val hasNoArgHandler = shell.getMethod(name, arrayOf()) != null
            if (!hasArgsHandler && !hasNoArgHandler) {
                return "// Error: handler function '${tool.originalName}' not found in script"
            }
            // A handler taking the JSON arguments is preferred over a no-arg one.
            val thisRef: This = shell.getThis(interp)
            val ret = if (hasArgsHandler) {
                thisRef.invokeMethod(name, arrayOf(argsJson))
            } else {
                thisRef.invokeMethod(name, arrayOf())
            }
            ret?.toString() ?: "ok"
        } catch (t: Throwable) {
            errorText(tool, t)
        }
    }

    private fun errorText(tool: PluginTool, t: Throwable): String =
        "// Error invoking ${tool.toolName}: ${t.message ?: t.toString()}"

    /**
     * Logs under the McpPlugin tag with the plugin name in brackets, for example "[demo] started".
     * A null message logs as empty.
     */
    class ScriptLogApi(private val pluginName: String) {
        fun log(message: String?) {
            Log.i("McpPlugin", "[$pluginName] ${message ?: ""}")
        }
    }

    /**
     * The tool is registered as soon as addTool returns, even if param is never called. Null
     * arguments become empty strings.
     */
    class McpToolApi(private val compiler: BshCompiler) {
        fun addTool(name: String?, desc: String?, handler: String?): McpToolBuilder {
            return McpToolBuilder(compiler, name ?: "", desc ?: "", handler ?: "")
        }
    }

    class McpToolBuilder(
        private val compiler: BshCompiler,
        name: String?,
        private val desc: String,
        private val handler: String,
    ) {
        /**
         * The trimmed name is the key: registering a tool with the same name again replaces the
         * earlier entry.
         */
        private val toolName: String = name?.trim().orEmpty()
        /**
         * Each entry holds name, type, description and required, in the index order that sync
         * reads.
         */
        private val specs = ArrayList<Array<Any>>()

        init {
            sync()
        }

        // Replaces any earlier registration of this tool with one carrying the current parameter schema.
        private fun sync() {
            val array = JSONArray()
            for (spec in specs) {
                array.put(
                    JSONObject()
                        .put("name", spec[0])
                        .put("type", spec[1])
                        .put("description", spec[2])
                        .put("required", spec[3])
                )
            }
            // Removing by name before adding keeps one PluginTool per name. A second addTool("x",
            // ...) starts a new builder with no params, so it replaces the first tool's
            // description and schema.
            compiler.tools.removeAll { it.toolName == toolName }
            val tool = PluginTool(
                compiler.pluginInfo,
                toolName,
                desc,
                array.toString(),
                handler,
            )
            compiler.tools.add(tool)
        }

        fun param(name: String?, type: String?, description: String?, required: Boolean): McpToolBuilder {
            val p = name?.trim().orEmpty()
            // For a tool with an empty name, or a blank parameter name, the call is ignored and
            // the builder is returned unchanged.
            if (toolName.isEmpty() || p.isEmpty()) return this
            // Example: param("q", "  ", "query", true) stores ["q", "string", "query", true].
            val t = type?.trim().orEmpty().ifEmpty { "string" }
            specs.add(arrayOf(p, t, description ?: "", required))
            sync()
            return this
        }

        /**
         * These overloads default the type to "string" and required to false.
         */
        fun param(name: String?, type: String?, description: String?): McpToolBuilder {
            return param(name, type, description, false)
        }

        fun param(name: String?, description: String?): McpToolBuilder {
            return param(name, "string", description, false)
        }

        fun param(name: String?): McpToolBuilder {
            return param(name, "string", "", false)
        }
    }

}
