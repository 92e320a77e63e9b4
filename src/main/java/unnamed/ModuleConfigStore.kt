package unnamed

import java.io.File
import me.yun.lspilot.LSPilotApplication

/**
 * 每个目标应用一个配置目录 (filesDir/module_config/<包名>), 其中的标记文件 `.enabled` 表示该应用的模块已开启.
 */
object ModuleConfigStore {
    fun getConfigDir(packageName: String): File =
        File(File(LSPilotApplication.application.filesDir, "module_config"), packageName)

    fun isEnabled(packageName: String): Boolean = File(getConfigDir(packageName), ".enabled").exists()
}
