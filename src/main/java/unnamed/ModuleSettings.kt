package unnamed

import android.content.Context
import me.yun.lspilot.LSPilotApplication

/**
 * 模块进程的持久设置 (SharedPreferences "module_settings")。
 */
object ModuleSettings {
    /** Read on each call, so it needs LSPilotApplication.application to be set. Off when never saved. */
    fun isRealtimePerfOverlayEnabled(): Boolean =
        LSPilotApplication.application.getSharedPreferences("module_settings", Context.MODE_PRIVATE)
            .getBoolean("realtime_perf_overlay", false)

    /** 实验页的性能悬浮窗开关写在这里；BridgeServer.init 由它恢复 realtimePerfOverlayOn。 */
    fun setRealtimePerfOverlayEnabled(on: Boolean) {
        LSPilotApplication.application.getSharedPreferences("module_settings", Context.MODE_PRIVATE)
            .edit().putBoolean("realtime_perf_overlay", on).apply()
    }
}
