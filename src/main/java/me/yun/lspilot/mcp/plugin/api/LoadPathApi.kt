/*
 * Lets a plugin script point its interpreter's class loader at a dex, aar or apk file. Each load
 * method resolves the path against the plugin directory and logs and returns when the file is
 * missing. Otherwise it sets the new loader on the interpreter that was captured when this object
 * was built. Errors are logged, not thrown. Each successful call replaces the loader set by the
 * previous one.
 */
package me.yun.lspilot.mcp.plugin.api

import android.util.Log

import bsh.Interpreter

import java.io.File

import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.mcp.plugin.BshCompiler

import unnamed.ApkLoader
import unnamed.ClassLoaderFactory
import unnamed.ModuleInfo

class LoadPathApi(compiler: BshCompiler) {
    private val pluginInfo: ModuleInfo = compiler.pluginInfo
    /**
     * This is captured once at construction. If the compiler had no interpreter then, every load
     * call returns without effect.
     */
    private val interpreter: Interpreter? = compiler.interpreter

    /**
     * The dex and aar loaders take this class's loader as parent, so app classes stay reachable
     * from the script.
     */
    private fun createDexClassLoader(path: String): ClassLoader =
        ClassLoaderFactory.dexClassLoader(path, javaClass.classLoader)

    private fun createAarClassLoader(path: String): ClassLoader =
        ClassLoaderFactory.aarClassLoader(path, javaClass.classLoader)

    // Relative paths are resolved against the plugin's directory; the extension is appended when missing.
    private fun resolveFile(path: String?, suffix: String, tag: String): File? {
        var p = path?.trim().orEmpty()
        // Example: "libs/core" with ".dex" becomes "libs/core.dex" under pluginInfo.path, while
        // "/data/x.dex" is used as is. A null path becomes just the suffix.
        if (!p.endsWith(suffix)) p += suffix
        val file = if (p.startsWith("/")) File(p) else File(pluginInfo.path, p)
        if (!file.exists()) {
            Log.e("McpPlugin", "$tag: file not found $file")
            return null
        }
        return file
    }

    private fun loadWithLoader(path: String?, suffix: String, tag: String, loader: (String) -> ClassLoader) {
        try {
            val file = resolveFile(path, suffix, tag) ?: return
            val interp = interpreter ?: return
            interp.setClassLoader(loader(file.absolutePath))
        } catch (e: Throwable) {
            Log.e("McpPlugin", "$tag: failed to load $path", e)
        }
    }

    fun loadDex(path: String?) {
        loadWithLoader(path, ".dex", "loadDex") { createDexClassLoader(it) }
    }

    fun loadAar(path: String?) {
        loadWithLoader(path, ".aar", "loadAar") { createAarClassLoader(it) }
    }

    fun loadApk(path: String?) {
        try {
            val file = resolveFile(path, ".apk", "loadApk") ?: return
            val interp = interpreter ?: return
            // The apk is loaded through ApkLoader with the application object. A null result or a
            // null classLoader leaves the interpreter unchanged.
            val info = ApkLoader.load(
                LSPilotApplication.application,
                file.absolutePath,
            ) ?: return
            val classLoader = info.classLoader ?: return
            interp.setClassLoader(classLoader)
        } catch (e: Throwable) {
            Log.e("McpPlugin", "loadApk: failed to load $path", e)
        }
    }
}
