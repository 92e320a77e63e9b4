package unnamed

import java.io.File

/**
 * 应用存放用户数据的目录。根是终端沙箱里的 /home（filesDir 旁 local/home，见 ProcessLauncher），
 * 所以 skills/<name> 在沙箱里就是 /home/skills/<name>。
 */
object StoragePaths {
    fun appRoot(): File = File(ContextHolder.context.filesDir.parentFile, "local/home")

    fun child(parent: File, name: String): File = File(parent, name)

    fun ensureDir(dir: File): File = dir.apply { mkdirs() }
}
