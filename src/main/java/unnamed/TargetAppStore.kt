package unnamed

import android.content.Context
import me.yun.lspilot.LSPilotApplication

/**
 * 目标应用 (项目页的项目) 的包名集合, 存于 SharedPreferences "target_apps".
 */
object TargetAppStore {
    /** An empty set when nothing was ever saved. */
    fun getPackages(): Set<String> =
        LSPilotApplication.application.getSharedPreferences("target_apps", Context.MODE_PRIVATE)
            .getStringSet("packages", null)?.toSet() ?: emptySet()

    fun savePackages(packages: Set<String>) {
        LSPilotApplication.application.getSharedPreferences("target_apps", Context.MODE_PRIVATE)
            .edit().putStringSet("packages", packages).apply()
    }
}
