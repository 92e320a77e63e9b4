/*
 * Turns an APK file into a class loader. Native libraries for the first device ABI that the APK
 * carries are unpacked into a per-APK folder under the code cache. Then the file from
 * ClassLoaderFactory.readOnlyCopy goes to DexClassLoader, with that folder as its library path and
 * this object's loader as parent.
 */
package unnamed

import android.content.Context
import android.os.Build
import dalvik.system.DexClassLoader
import java.io.File
import java.util.zip.ZipFile

/**
 * 把一个 .apk 加载为 ClassLoader：so 按设备支持的首个 ABI 解包到 code cache，apk 复制为只读后交给 DexClassLoader。
 */
object ApkLoader {
    class LoadedApk(val classLoader: ClassLoader)

    fun load(context: Context, apkPath: String): LoadedApk {
        val dir = File(context.codeCacheDir, "plugin_apk/" + File(apkPath).nameWithoutExtension)
        /**
         * The lib folder is wiped and recreated on every load, so libraries from an earlier load
         * of the same APK name do not linger.
         */
        val libDir = File(dir, "lib").apply { deleteRecursively(); mkdirs() }
        ZipFile(apkPath).use { zip ->
            val entries = zip.entries().toList()
            // SUPPORTED_ABIS is in preference order, so an APK with both arm64-v8a and armeabi-v7a
            // libraries gets arm64-v8a on a 64-bit device; null means no match, and nothing is
            // unpacked.
            val abi = Build.SUPPORTED_ABIS.firstOrNull { abi -> entries.any { it.name.startsWith("lib/$abi/") } }
            for (e in entries) {
                if (abi == null || e.isDirectory || !e.name.startsWith("lib/$abi/")) continue
                // Paths are flattened to the file name, so "lib/arm64-v8a/libfoo.so" becomes
                // lib/libfoo.so.
                File(libDir, e.name.substringAfterLast('/')).outputStream().use { out -> zip.getInputStream(e).use { it.copyTo(out) } }
            }
        }
        val apk = ClassLoaderFactory.readOnlyCopy(File(apkPath), dir)
        return LoadedApk(DexClassLoader(apk.absolutePath, null, libDir.absolutePath, ApkLoader::class.java.classLoader))
    }
}
