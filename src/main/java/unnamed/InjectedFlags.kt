/*
 * Keeps one boolean under the key "injected" in the module application's private
 * SharedPreferences. Reads default to false, and writes go through apply, so they are saved
 * asynchronously.
 */
package unnamed

import android.content.Context
import me.yun.lspilot.LSPilotApplication

/**
 * 注入开关 (首页状态卡片快速点击五次切换), 存于 SharedPreferences "module_settings"; 从未保存时为关.
 */
object InjectedFlags {
    private fun prefs() =
        LSPilotApplication.application.getSharedPreferences("module_settings", Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = prefs().getBoolean("injected", false)

    fun setEnabled(enabled: Boolean) {
        prefs().edit().putBoolean("injected", enabled).apply()
    }
}
