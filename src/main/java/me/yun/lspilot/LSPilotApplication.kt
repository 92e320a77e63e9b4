/*
 * Boots the app in every process: it relaxes the StrictMode VM policy, publishes itself through
 * the companion, records APK details in LoaderInfo, attaches the context holders and, when the
 * module is active, starts the HUD overlay. Only the main process goes on to clear any stored
 * per-app locale, start the bridge server and service, connect the service clients and launch
 * background loading. The companion typeface stays null until that background load succeeds.
 */
package me.yun.lspilot

import android.app.ActivityManager
import android.app.Application
import android.app.LocaleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.LocaleList
import android.os.Process
import android.os.StrictMode
import me.yun.lspilot.bridge.binder.BridgeServer
import me.yun.lspilot.bridge.binder.BridgeService
import me.yun.lspilot.mcp.ToolRemoteClient
import unnamed.AnalysisNotifier
import unnamed.AppContext
import unnamed.AppScopes
import unnamed.ContextHolder
import unnamed.DynamicScopeManager
import unnamed.LanguageResolver
import unnamed.LoaderInfo
import unnamed.PerfOverlayManager2
import unnamed.PluginManager
import unnamed.ScreenInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.yun.lspilot.loader.isModuleActive

class LSPilotApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate right after the StrictMode call; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application
            private set

        /**
         * Written only by the IO coroutine in loadInBackground, and left null if the font fails to
         * load, so readers must handle null.
         */
        var typeface: Typeface? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first, so all later setup happens under the empty VM policy.
        relaxStrictMode()
        application = this

        configureAppInfo()

        // Runs in every process, before the main-process check.
        initCore()

        // hook 激活时启动 HUD overlay 监控 —— 各进程都执行，故置于主/子进程分流之前
        if (isModuleActive()) PerfOverlayManager2.init(this)

        // 以下初始化仅在主进程执行, 子进程直接跳过.
        if (!isMainProcess()) return

        restoreAppLocale()

        startBridge()
        initServices()
    }

    /**
     * 存在 `ui_intent` 记录时, 通过 `LocaleManager.setApplicationLocales` 清空 per-app 语言,
     * 并清除已保存的语言偏好.
     *
     * 失败不抛出 — 至少不阻塞后续流程.
     */
    private fun restoreAppLocale() {
        val prefs = getSharedPreferences("lspilot_app_language", MODE_PRIVATE)
        // Without the ui_intent key nothing changes; because the prefs are cleared afterwards,
        // this resets the locale at most once per saved key.
        if (!prefs.contains("ui_intent")) return
        runCatching {
            getSystemService(LocaleManager::class.java)?.setApplicationLocales(LocaleList.getEmptyLocaleList())
        }
        // The prefs are cleared even when setApplicationLocales throws, because runCatching
        // swallows that failure.
        prefs.edit().clear().apply()
    }

    private fun startBridge() {
        BridgeServer.init(this)
        // BridgeServer is already initialised here; if starting the service throws, the failure is
        // dropped and onCreate continues.
        runCatching {
            startService(Intent(this, BridgeService::class.java))
        }
    }

    private fun initCore() {
        // 把真实 Context 交给依赖 applicationContext 的对象持有.
        ContextHolder.attach(this)
        AppContext.application = this
    }

    private fun initServices() {
        DynamicScopeManager.requestConnection()
        AnalysisNotifier.initialize(this)
        // 预热 ToolRemoteClient, 然后刷新宿主状态.
        ToolRemoteClient.warmUpHost()
        ToolRemoteClient.refreshHostState()
        ScreenInfoProvider.initialize(this)
        loadInBackground()
    }

    /**
     * 静态 apk 信息 (缓存路径 / 版本 / apk 路径) 写入 LoaderInfo.
     */
    private fun configureAppInfo() {
        LoaderInfo.moduleCachePath = cacheDir.absolutePath
        // If the lookup fails, only the cache path is set and the version and APK path fields keep
        // their previous values.
        try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            LoaderInfo.moduleVersionName = pi.versionName ?: ""
            // toInt keeps only the low 32 bits of the long version code.
            LoaderInfo.moduleVersionCode = pi.longVersionCode.toInt()
            LoaderInfo.moduleApkPath = applicationInfo.sourceDir ?: ""
        } catch (_: PackageManager.NameNotFoundException) {
            // 自查拿不到也无所谓
        }
    }

    /**
     * 用空的 VmPolicy 替换 StrictMode 的 VM 策略.
     */
    private fun relaxStrictMode() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    /**
     * 判当前进程是否主进程: 优先比较进程名; 取不到进程名时按 pid 在运行进程列表中查找,
     * 找不到则视为主进程.
     */
    private fun isMainProcess(): Boolean {
        val processName = runCatching { Application.getProcessName() }.getOrDefault("")
        // A process named "<package>:sub" does not equal packageName, so it counts as a child
        // process.
        if (processName.isNotEmpty()) return processName == packageName

        val pid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (info in am.runningAppProcesses ?: emptyList()) {
            if (info.pid == pid) return info.processName == packageName
        }
        // Reached when no name was available and no running process matched the pid.
        return true
    }

    /**
     * 后台加载: 插件 reload + 语言资源初始化 + 字体.
     */
    private fun loadInBackground() {
        AppScopes.appScope.launch(Dispatchers.IO) {
            // A failing plugin reload is swallowed, so language setup and font loading still run
            // in order on the IO dispatcher.
            runCatching { PluginManager.reload() }
            LanguageResolver.initialize(this@LSPilotApplication)
            try {
                typeface = Typeface.createFromAsset(assets, "JetBrainsMono-Regular.ttf")
            } catch (_: Exception) {
            }
        }
    }
}
