package unnamed

import android.util.Log

/**
 * HookLogger 的日志级别：priority 为 android.util.Log 级别，label 写在 Hook 框架日志行首。
 */
enum class LogLevel(val priority: Int, val label: String) {
    INFO(Log.INFO, "INFO"),
    WARN(Log.WARN, "WARN"),
    ERROR(Log.ERROR, "ERROR"),
}
