package unnamed

import java.io.File
import me.yun.lspilot.LSPilotApplication

/**
 * 目标应用的 Hook 插件存放处: filesDir/plugins/<包名>/ 下一个插件一个目录 (info.prop + main.java),
 * 目录里有 `.enabled` 标记时插件开启.
 */
object StorageRoots {
    fun getPluginDir(packageName: String): File =
        File(File(LSPilotApplication.application.filesDir, "plugins"), packageName)

    /** The package's plugin folders, sorted by folder name; folders lacking info.prop or main.java are left out. */
    fun listPlugins(packageName: String): List<PluginInfo> =
        getPluginDir(packageName).listFiles()?.filter { PluginManager.isPluginDir(it) }?.sortedBy { it.name }
            ?.map { PluginInfo(it) } ?: emptyList()

    fun isEnabled(info: PluginInfo): Boolean = File(info.path, ".enabled").exists()

    /** A null plugin is ignored. */
    fun setEnabled(info: PluginInfo?, enabled: Boolean) {
        if (info == null) return
        val marker = File(info.path, ".enabled")
        if (enabled) marker.createNewFile() else marker.delete()
    }
}
