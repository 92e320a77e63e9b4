package unnamed

import java.io.File
import java.util.zip.ZipFile

/**
 * DEX 缓存目录：每个 APK（或 .dex 文件）在 cacheDir/dex_cache 下有一个文件夹，
 * 其中 dex/ 放解出的 DEX 条目，clazz/ 放 DecompileToolManager 按类写下的 .java / .smali。
 */
object DexFileCache {

    /** 一个 DEX 条目：APK 内的条目名（如 "classes2.dex"）和它在缓存中的文件 */
    data class DexFileEntry(val name: String, val file: File)

    /** [dexPath] 的缓存文件夹，按路径、大小和修改时间区分；没有 Context 时为 null */
    fun dirFor(dexPath: String): File? {
        val src = File(dexPath)
        val base = runCatching { ContextHolder.context.cacheDir }.getOrNull() ?: return null
        val key = "${src.absolutePath}:${src.length()}:${src.lastModified()}".hashCode().toUInt().toString(16)
        return File(File(base, "dex_cache"), "${src.nameWithoutExtension}_$key")
    }

    /** 把 APK 中的 *.dex 条目解到缓存（已解出且大小相同的不再写）；本身就是 .dex 文件时原样返回；读不了时为空 */
    fun loadEntries(path: String): List<DexFileEntry> = runCatching {
        val src = File(path)
        if (src.name.endsWith(".dex")) return@runCatching if (src.isFile) listOf(DexFileEntry(src.name, src)) else emptyList()
        val dir = File(dirFor(path) ?: return@runCatching emptyList(), "dex")
        ZipFile(src).use { zip ->
            zip.entries().toList().filter { !it.isDirectory && it.name.endsWith(".dex") && File(dir, it.name).canonicalPath.startsWith(dir.canonicalPath + File.separator) }.map { e ->
                val out = File(dir, e.name)
                if (out.length() != e.size) {
                    out.parentFile?.mkdirs()
                    zip.getInputStream(e).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
                DexFileEntry(e.name, out)
            }
        }
    }.getOrDefault(emptyList())
}
