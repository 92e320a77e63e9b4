/*
 * Owns the one DexKitBridge shared by the finders: init loads the native dexkit library, looks up
 * the host app's APK path and opens the bridge on it, and close releases it. Every access to the
 * bridge goes through a lock on this object, so init, close and useBridge never interleave, and a
 * search inside useBridge holds the lock for its whole run. Until init succeeds, useBridge returns
 * null without calling its block.
 */
package me.yun.lspilot.dexkit

import android.os.Build

import java.io.File

import org.luckypray.dexkit.DexKitBridge

import unnamed.HookLogger
import unnamed.LoaderInfo

/**
 * DexKit singleton manager.
 * Initializes once with the host app's APK path.
 */
object DexKitManager {

    /**
     * Null before a successful init and after close; read and written only under
     * synchronized(this).
     */
    private var bridgeInstance: DexKitBridge? = null

    /**
     * Returns the installed APK's sourceDir, or an empty string when there is no host context, no
     * applicationInfo, or the lookup throws.
     */
    private fun getApkPath(): String {
        return try {
            val context = LoaderInfo.hostContext ?: return ""
            context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo?.sourceDir ?: ""
        } catch (e: Exception) {
            HookLogger.errorWithThrowable("getApkPath failed", e, "DexKitManager")
            ""
        }
    }

    /**
     * Load libdexkit.so before init(), preferring the module's own native lib dir.
     */
    private fun loadDexKitNative() {
        val libDir = resolveModuleNativeLibDir()
        val libFile = libDir?.let { File(it, "libdexkit.so") }
        // A disk copy that fails to load falls through to loadLibrary instead of aborting.
        if (libFile != null && libFile.exists()) {
            try {
                System.load(libFile.absolutePath)
                HookLogger.info("loaded libdexkit.so from disk: ${libFile.absolutePath}", "DexKitManager")
                return
            } catch (t: Throwable) {
                HookLogger.warn("disk load of libdexkit.so failed: ${t.message}", "DexKitManager")
            }
        }
        // Fall back to the default library search path; failures are only logged.
        try {
            System.loadLibrary("dexkit")
        } catch (t: Throwable) {
            HookLogger.warn("System.loadLibrary(\"dexkit\") failed: ${t.message}", "DexKitManager")
        }
    }

    /**
     * Returns the directory holding libdexkit.so, not the file itself, or null when no candidate
     * has it.
     */
    private fun resolveModuleNativeLibDir(): String? {
        // Looks in the module's data dir first, then in lib/<abi> next to the module APK.
        val modDir = LoaderInfo.moduleDataPath
        if (modDir.isNotEmpty()) {
            val direct = File(modDir, "libdexkit.so")
            if (direct.exists()) return modDir
        }
        val apkPath = LoaderInfo.moduleApkPath
        if (apkPath.isNotEmpty()) {
            val apk = File(apkPath)
            val parent = apk.parentFile
            if (parent != null) {
                val libDir = File(parent, "lib")
                if (libDir.isDirectory) {
                    // SUPPORTED_ABIS is ordered by device preference, so on a 64-bit device
                    // arm64-v8a is tried before armeabi-v7a.
                    val abis = Build.SUPPORTED_ABIS
                    for (abi in abis) {
                        val candidate = File(libDir, abi)
                        if (File(candidate, "libdexkit.so").exists()) return candidate.absolutePath
                    }
                    // Last resort: any lib subdirectory containing the library, in whatever order
                    // listFiles returns.
                    libDir.listFiles()?.firstOrNull { it.isDirectory && File(it, "libdexkit.so").exists() }?.let {
                        return it.absolutePath
                    }
                }
            }
        }
        return null
    }

    fun init() {
        synchronized(this) {
            // Once a bridge exists, later init calls return at once.
            if (bridgeInstance != null) return
            // The native library is loaded before DexKitBridge.create, which needs it.
            loadDexKitNative()
            val apkPath = getApkPath()
            if (apkPath.isEmpty()) {
                HookLogger.error("apkPath is empty, skip init", "DexKitManager")
                // bridgeInstance stays null here, so a later init call tries the whole setup
                // again.
                return
            }
            bridgeInstance = DexKitBridge.create(apkPath)
            HookLogger.info("init with $apkPath", "DexKitManager")
        }
    }

    fun close() {
        synchronized(this) {
            // A failing close is swallowed and the reference is cleared anyway, so a later init
            // can open a new bridge.
            runCatching { bridgeInstance?.close() }
            bridgeInstance = null
        }
    }

    fun <T> useBridge(block: (DexKitBridge) -> T): T? {
        // block runs under the lock, so a long search delays init and close until it finishes.
        synchronized(this) { return bridgeInstance?.let(block) }
    }

    /**
     * Reads under the lock, but the returned bridge stays usable by the caller only until a later
     * close.
     */
    val bridge: DexKitBridge? get() = synchronized(this) { bridgeInstance }
}
