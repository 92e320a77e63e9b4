package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray

import me.yun.lspilot.LSPilotApplication

/**
 * AI 聊天的工具处理器。这里只有插件脚本读取的"当前目标应用"路径；目标应用随聊天会话切换。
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

        /** 发给模型的工具定义 (OpenAI function 格式的 JSON 数组); 工具注册表设置它, 未设置时为空 */
        @Volatile
        var toolDefinitions: JsonArray = JsonArray(emptyList())

        fun buildToolDefinitions(): JsonArray = toolDefinitions

        /** 当前聊天会话的 id；未打开会话时为 null */
        @Volatile
        var sessionId: String? = null

        fun setActiveSessionId(id: String?) {
            sessionId = id
        }

        /**
         * 执行模型发起的一次工具调用，返回交还给模型的结果文本。插件工具（plugin__插件__工具）交给
         * PluginManager；不认识的名字返回错误文本。错误文本与 PluginManager 的一样以 "//" 开头。
         */
        suspend fun executeTool(name: String, arguments: String): String = withContext(Dispatchers.IO) {
            if (!name.startsWith("plugin__")) return@withContext "// Unknown tool: $name"
            runCatching { PluginManager.invokeTool(name, arguments) }
                .getOrElse { "// Tool failed: $name: ${it.message}" }
        }
    }
}
