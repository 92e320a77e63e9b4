package unnamed

import dalvik.system.DexClassLoader
import java.io.File
import java.util.zip.ZipFile

import me.yun.lspilot.LSPilotApplication

/**
 * 为插件的 loadDex / loadAar 建 ClassLoader。文件先复制到 code cache 并设为只读
 * （Android 14 起 DexClassLoader 拒绝可写的 dex）。
 */
object ClassLoaderFactory {
    private fun cacheDir(path: String) =
        File(LSPilotApplication.application.codeCacheDir, "plugin_loader/" + File(path).nameWithoutExtension).apply { mkdirs() }

    fun readOnlyCopy(src: File, dir: File): File {
        val dst = File(dir, src.name)
        dst.delete()
        src.copyTo(dst)
        dst.setReadOnly()
        return dst
    }

    fun dexClassLoader(path: String, parent: ClassLoader?): ClassLoader =
        DexClassLoader(readOnlyCopy(File(path), cacheDir(path)).absolutePath, null, null, parent)

    /**
     * .aar：解出 classes.jar 与 libs/\*.jar 一并加载。jar 须已含 classes.dex：本构建没有把 class 转成 dex 的转换器。
     */
    fun aarClassLoader(path: String, parent: ClassLoader?): ClassLoader {
        val dir = cacheDir(path)
        val jars = mutableListOf<String>()
        ZipFile(path).use { zip ->
            for (e in zip.entries()) {
                if (e.name != "classes.jar" && !(e.name.startsWith("libs/") && e.name.endsWith(".jar"))) continue
                val out = File(dir, e.name.replace('/', '_'))
                out.delete()
                zip.getInputStream(e).use { input -> out.outputStream().use { input.copyTo(it) } }
                out.setReadOnly()
                jars += out.absolutePath
            }
        }
        return DexClassLoader(jars.joinToString(File.pathSeparator), null, null, parent)
    }
}
