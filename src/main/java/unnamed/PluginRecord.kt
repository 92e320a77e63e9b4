package unnamed

import android.content.pm.ApplicationInfo

/**
 * 一个已安装的应用: 项目页的目标应用, 或选择应用页的候选. enabled 与 processMode 读自 ModuleConfigStore.
 */
data class PluginRecord(
    val packageName: String,
    val label: String,
    val versionName: String,
    val versionCode: Long,
    val enabled: Boolean,
    val applicationInfo: ApplicationInfo,
    val isSystemApp: Boolean,
    /** True for a game (ApplicationInfo.CATEGORY_GAME). */
    val category: Boolean,
    val firstInstallTime: Long,
    val lastUpdateTime: Long,
    val processMode: ScopeMode = ScopeMode.MAIN,
)
