package unnamed

import java.io.File
import java.util.Properties

/**
 * 一个 MCP 工具插件目录：[file] 为主脚本 main.java，元数据读自 info.prop（UTF-8，值去首尾空白）。
 * info.prop 缺失、读取失败或缺某键时 name 取目录名，其余字段为 null。
 */
class ModuleInfo(dir: File) {
    val path: String = dir.absolutePath
    val file = File(dir, "main.java")

    var name: String = dir.name
    var author: String? = null
    var version: String? = null
    var description: String? = null

    init {
        val info = File(dir, "info.prop")
        if (info.exists()) runCatching {
            val prop = Properties()
            info.bufferedReader(Charsets.UTF_8).use { prop.load(it) }
            prop.getProperty("name")?.trim()?.let { name = it }
            author = prop.getProperty("author")?.trim()
            version = prop.getProperty("version")?.trim()
            description = prop.getProperty("desc")?.trim()
        }
    }
}
