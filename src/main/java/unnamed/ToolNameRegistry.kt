/*
 * Stores the switched-off tool names as one string set, and setEnabled rewrites the whole set each
 * time.
 */
package unnamed

import android.content.Context
import me.yun.lspilot.LSPilotApplication

/**
 * 被关掉的内置工具名（SharedPreferences "builtin_tools"，键 "disabled"）。名字与 [ToolRegistry.getToolInfos] 的
 * ToolInfo.name 同形；关掉的工具不再发给模型。
 */
object ToolNameRegistry {
    private fun prefs() = LSPilotApplication.application.getSharedPreferences("builtin_tools", Context.MODE_PRIVATE)

    fun disabledNames(): Set<String> = prefs().getStringSet("disabled", null).orEmpty()

    fun setEnabled(name: String, enabled: Boolean) {
        // A new set is built and then stored, so enabling a name that was never listed leaves the
        // stored set unchanged.
        val names = if (enabled) disabledNames() - name else disabledNames() + name
        prefs().edit().putStringSet("disabled", names).apply()
    }
}
