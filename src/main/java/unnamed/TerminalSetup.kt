/*
 * Checks the terminal prerequisites and returns a sealed result, so a caller must handle a Failure
 * with its readable message before it starts anything.
 */
package unnamed

import android.content.Context
import java.io.File

/** 终端沙箱的准备结果。 */
sealed class TerminalSetupResult {
    object Success : TerminalSetupResult()
    data class Failure(val message: String) : TerminalSetupResult()
}

/**
 * 准备终端沙箱。Ubuntu/proot 由 filesDir 旁的 local/ 文件夹代替（见 ProcessLauncher）：
 * 建好 local/home，并确认本机有 /bin/bash 可用。
 */
object TerminalSetup {
    fun resolve(context: Context): TerminalSetupResult {
        val home = File(context.filesDir.parentFile, "local/home")
        // An existing directory passes; otherwise mkdirs also creates missing parents, and a false
        // return becomes a Failure naming the path.
        if (!home.isDirectory && !home.mkdirs()) return TerminalSetupResult.Failure("cannot create ${home.path}")
        // Only the fixed path /bin/bash is checked for execute permission; PATH is not searched.
        if (!File("/bin/bash").canExecute()) return TerminalSetupResult.Failure("/bin/bash not found")
        return TerminalSetupResult.Success
    }
}
