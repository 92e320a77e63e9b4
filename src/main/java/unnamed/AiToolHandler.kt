package unnamed

import java.io.File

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
    }
}
