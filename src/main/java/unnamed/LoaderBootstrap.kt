/*
 * Records the attached host Application, its class loader and its package in LoaderInfo, then runs
 * the callback set through setInitCallback. Only the first attach in the process does this. The
 * callback must therefore be set before that first attach, or it is never invoked.
 */
package unnamed

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.ContextWrapper

/**
 * 宿主 Application 就绪时：把宿主信息记入 LoaderInfo，再调用 HostInit 登记的初始化回调（只一次）。
 */
object LoaderBootstrap {
    private var initCallback: ((Application) -> Unit)? = null

    @Volatile
    private var started = false

    fun setInitCallback(callback: (Application) -> Unit) {
        initCallback = callback
    }

    @Synchronized
    fun onApplicationAttached(application: Application) {
        if (started) return
        started = true
        LoaderInfo.hostApplication = application
        LoaderInfo.hostContext = application
        LoaderInfo.hostClassLoader = application.classLoader
        LoaderInfo.appPackage = application.packageName
        // 模块自己的 Context：浮窗等用它取模块的资源，插件从它的 files 目录读；
        // createPackageContext 得到的 applicationContext 为 null，Compose 要在它上面登记回调，故这两样都交给宿主的 Application
        LoaderInfo.appContext = runCatching {
            object : ContextWrapper(application.createPackageContext(MODULE_PACKAGE, Context.CONTEXT_IGNORE_SECURITY)) {
                override fun getApplicationContext(): Context = application
                override fun registerComponentCallbacks(callback: ComponentCallbacks) = application.registerComponentCallbacks(callback)
                override fun unregisterComponentCallbacks(callback: ComponentCallbacks) = application.unregisterComponentCallbacks(callback)
            }
        }.getOrNull()
        initCallback?.invoke(application)
    }

    const val MODULE_PACKAGE = "me.yun.lspilot"
}
