/*
 * Runs once per process inside the host. It first registers the host-init callbacks through
 * HostInit. It then hooks Application.attach so that, after the original attach returns, the host
 * Application is handed to LoaderBootstrap.
 */
package unnamed

import android.app.Application
import android.content.Context
import me.yun.lspilot.loader.HostInit
import me.yun.lspilot.loader.api.findMethodExact
import me.yun.lspilot.loader.api.hookAfter

/**
 * 宿主进程里的第一步（入口类装好 HookRouter.provider 之后调用）：登记宿主初始化回调，
 * 并 hook Application.attach，宿主 Application 一就绪便交给 LoaderBootstrap。
 */
object HookBootstrap {
    @Volatile
    private var installed = false

    /** 每个进程只装一次，之后的包加载不再重复。 */
    @Synchronized
    fun install() {
        if (installed) return
        installed = true
        HostInit.register()
        Application::class.java.findMethodExact("attach", Context::class.java).hookAfter { param ->
            LoaderBootstrap.onApplicationAttached(param.thisObject as Application)
        }
    }
}
