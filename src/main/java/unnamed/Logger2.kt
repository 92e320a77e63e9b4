/*
 * Appends plain-text log and error files under a plugin's path. Each entry starts with a
 * TIME_PATTERN timestamp followed by a space, which is what the log viewer splits and sorts on.
 */
package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每个插件自己的日志，写在插件目录里（日志查看页读的就是它们）：
 * - log/<yyyyMMdd>.log：脚本 log(...) 的输出，一天一个文件，每行以时间开头；
 * - error/<yyyyMMdd_HHmmss>.log：错误，时间 + 消息一行，下面是堆栈。
 * 写失败时静默忽略，日志不能影响插件本身。
 */
object Logger2 {
    const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS"

    fun log(info: PluginInfo, msg: String) {
        // The file name carries only the day, so every message from one day goes into the same
        // file.
        append(File(info.path, "log/${now("yyyyMMdd")}.log"), "${now(TIME_PATTERN)} $msg\n")
    }

    fun logError(info: PluginInfo, msg: String, e: Throwable) {
        // The file name goes down to the second. Two errors within the same second append to one
        // file, each starting with its own timestamp line.
        append(File(info.path, "error/${now("yyyyMMdd_HHmmss")}.log"), "${now(TIME_PATTERN)} $msg\n${e.stackTraceToString()}")
    }

    fun logException(info: PluginInfo, e: Throwable) = logError(info, e.toString(), e)

    /** PluginInfo.load 读 info.prop 失败时调用。 */
    fun error(info: PluginInfo, e: Throwable) = logException(info, e)

    /**
     * A new SimpleDateFormat is made on every call, because an instance is not safe to share
     * across threads.
     */
    private fun now(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    private fun append(file: File, text: String) {
        try {
            file.parentFile?.mkdirs()
            file.appendText(text)
        } catch (_: Exception) {
        }
    }
}
