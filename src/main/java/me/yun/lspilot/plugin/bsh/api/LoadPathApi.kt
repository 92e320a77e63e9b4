/*
 * Lets a plugin pull in extra code by path: dex, jar and aar files each get a fresh class loader
 * installed on the compiler's interpreter, an apk goes through ApkLoader and its class loader is
 * installed the same way, and a java file is sourced into the interpreter. Each entry resolves the
 * path through file() first, and failures are logged rather than thrown.
 */
package me.yun.lspilot.plugin.bsh.api

import java.io.File
import unnamed.ApkLoader
import unnamed.BshCompiler
import unnamed.ClassLoaderFactory
import unnamed.LoaderInfo
import unnamed.Logger2

class LoadPathApi(compiler: BshCompiler) {
    private val pluginInfo = compiler.pluginInfo
    private val interpreter = compiler.interpreter

    fun loadDex(path: String) {
        load(path, ".dex", "loadDex") { name -> createDexClassLoader(name) }
    }

    fun loadJar(path: String) {
        load(path, ".jar", "loadJar") { name -> createJarClassLoader(name) }
    }

    fun loadAar(path: String) {
        load(path, ".aar", "loadAar") { name -> createAarClassLoader(name) }
    }

    fun loadJava(path: String) {
        try {
            val file = file(path, ".java", "loadJava") ?: return
            val selfFile = File(pluginInfo.path, "main.java")
            // File equality compares path strings rather than the file on disk, so this matches
            // main.java as resolved against the plugin directory.
            if (file == selfFile) {
                Logger2.logException(pluginInfo, Exception("loadJava: cannot load self (main.java)"))
                return
            }
            interpreter?.source(file.absolutePath)
        } catch (e: Throwable) {
            Logger2.logError(pluginInfo, "loadJava: failed to load $path", e)
        }
    }

    fun loadApk(path: String) {
        try {
            val file = file(path, ".apk", "loadApk") ?: return
            // A missing host context or interpreter ends the call without a log entry.
            val hostContext = LoaderInfo.hostContext ?: return
            val ui = interpreter ?: return
            ui.setClassLoader(ApkLoader.load(hostContext, file.absolutePath).classLoader)
        } catch (e: Throwable) {
            Logger2.logError(pluginInfo, "loadApk: failed to load $path", e)
        }
    }

    private fun load(path: String, ext: String, tag: String, createLoader: (String) -> ClassLoader) {
        try {
            val file = file(path, ext, tag) ?: return
            // A null interpreter makes the load do nothing.
            val ui = interpreter ?: return
            ui.setClassLoader(createLoader(file.absolutePath))
        } catch (e: Throwable) {
            Logger2.logError(pluginInfo, "$tag: failed to load $path", e)
        }
    }

    private fun file(path: String, ext: String, tag: String): File? {
        // A missing extension is appended, so "libs/foo" with ".jar" becomes "libs/foo.jar". A
        // path starting with the separator is used as is, and any other path is resolved under the
        // plugin's directory.
        val normalized = if (path.endsWith(ext)) path else path + ext
        val file = if (normalized.startsWith(File.separator)) {
            File(normalized)
        } else {
            File(pluginInfo.path, normalized)
        }
        if (file.exists().not()) {
            Logger2.logException(pluginInfo, Exception("$tag: file not found $file"))
            return null
        }
        return file
    }

    private fun createDexClassLoader(path: String): ClassLoader {
        // The parent is this class's own loader, not a loader set by an earlier call, so each load
        // replaces rather than stacks on the previous one.
        return ClassLoaderFactory.dexClassLoader(path, javaClass.classLoader)
    }

    private fun createJarClassLoader(path: String): ClassLoader {
        // Jar files go through the same dex class loader factory as .dex files.
        return ClassLoaderFactory.dexClassLoader(path, javaClass.classLoader)
    }

    private fun createAarClassLoader(path: String): ClassLoader {
        return ClassLoaderFactory.aarClassLoader(path, javaClass.classLoader)
    }
}
