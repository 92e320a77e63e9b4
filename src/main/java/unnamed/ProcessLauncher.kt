package unnamed

import java.io.File

/**
 * 在终端沙箱里启动进程。Ubuntu/proot 沙箱由 filesDir 旁的 local/ 文件夹代替（终端替身显示的同一个根）：
 * 沙箱内的工作目录（如 "/home"）落在这个根下面，命令里的 /home 路径也换到这个根下，命令用本机的程序（/bin/bash）执行。
 */
object ProcessLauncher {

    /** 启动 [commandList]；[input] 写入 stdin 后关闭 stdin（为 null 时直接关闭）。 */
    fun launch(workingDirectory: String, commandList: List<String>, input: String? = null): Process {
        val root = File(ContextHolder.context.filesDir.parentFile, "local")
        val dir = File(root, workingDirectory.removePrefix("/")).apply { mkdirs() }
        val home = Regex.escapeReplacement(File(root, "home").path)
        val process = ProcessBuilder(commandList.map { it.replace(Regex("(?<![\\w/])/home(?=/|\\s|$)"), home) }).directory(dir).start()
        process.outputStream.use { stdin -> input?.let { stdin.write(it.toByteArray()) } }
        return process
    }
}
