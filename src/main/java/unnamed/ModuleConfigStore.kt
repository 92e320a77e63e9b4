package unnamed

import java.io.File
import me.yun.lspilot.LSPilotApplication

/**
 * 每个目标应用一个配置目录 (filesDir/module_config/<包名>), 其中的标记文件 `.enabled` 表示该应用的模块已开启,
 * `.process_mode` 存它的进程作用域.
 */
object ModuleConfigStore {
    fun getConfigDir(packageName: String): File =
        File(File(LSPilotApplication.application.filesDir, "module_config"), packageName)

    fun isEnabled(packageName: String): Boolean = File(getConfigDir(packageName), ".enabled").exists()

    fun setEnabled(packageName: String, enabled: Boolean) {
        val marker = File(getConfigDir(packageName), ".enabled")
        if (enabled) {
            marker.parentFile?.mkdirs()
            marker.createNewFile()
        } else {
            marker.delete()
        }
    }

    /** 进程作用域, 存于 `.process_mode` (ScopeMode 的名字); 没存过时为 MAIN. */
    fun getProcessMode(packageName: String): ScopeMode {
        val name = File(getConfigDir(packageName), ".process_mode").takeIf { it.exists() }?.readText()?.trim()
        return ScopeMode.entries.firstOrNull { it.name == name } ?: ScopeMode.MAIN
    }

    fun setProcessMode(packageName: String, mode: ScopeMode) {
        getConfigDir(packageName).mkdirs()
        File(getConfigDir(packageName), ".process_mode").writeText(mode.name)
    }

    /** Forgets what is kept in memory for the package (ScopeStore); its files are the caller's to delete. */
    fun remove(packageName: String) = ScopeStore.forget(packageName)
}
