package unnamed

import android.view.View
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import me.yun.lspilot.loader.api.hookAllConstructors

/**
 * 模块在宿主进程里的功能：
 * - 宿主的 Hook 插件：App 的详情页为本宿主包写下的插件目录（模块 files/plugins/<宿主包名>/，
 *   每个含 info.prop + main.java 的子目录一个，`.enabled` 标记为开），启动时载入已开启的，
 *   桥上推来的开关（3002）再按名字载入或卸载；
 * - View 创建调用栈：UI 检视首次开启时 hook View 的构造，记下每个 View 在哪里创建（ViewTreeExporter 读）。
 */
object ModuleBootstrap {
    /** 已载入的插件，以插件目录为键。 */
    private val compilers = ConcurrentHashMap<String, BshCompiler>()

    private val creationStacks = WeakHashMap<View, String>()

    @Volatile
    private var viewCreationHooked = false

    fun start() {
        plugins().filter { StorageRoots.isEnabled(it) }.forEach { load(it) }
    }

    private fun plugins(): List<PluginInfo> {
        val files = LoaderInfo.appContext?.filesDir ?: return emptyList()
        return File(files, "plugins/${LoaderInfo.appPackage}").listFiles()?.filter { PluginManager.isPluginDir(it) }
            ?.sortedBy { it.name }?.map { PluginInfo(it) } ?: emptyList()
    }

    /** 按 info.prop 的 name 找插件；找不到时只记一行日志。 */
    fun setPluginEnabled(name: String, enable: Boolean) {
        val info = plugins().firstOrNull { it.name == name }
            ?: return HookLogger.warn("plugin not found: $name", "ModuleBootstrap")
        if (enable) load(info) else compilers.remove(info.path)?.unload()
    }

    private fun load(info: PluginInfo) {
        // 重新载入前先卸下旧的，免得钩子叠两层
        compilers.remove(info.path)?.unload()
        val compiler = BshCompiler(info)
        if (compiler.load()) compilers[info.path] = compiler
    }

    fun hookViewCreation() {
        if (viewCreationHooked) return
        viewCreationHooked = true
        View::class.java.hookAllConstructors {
            after { param ->
                val view = param.thisObject as? View ?: return@after
                val stack = Throwable().stackTrace.joinToString("\n") { "  at $it" }
                synchronized(creationStacks) { creationStacks[view] = stack }
            }
        }
    }

    /** 未开启过 UI 检视，或该 View 在 hook 之前创建时为 null。 */
    fun creationStackOf(view: View?): String? = view?.let { synchronized(creationStacks) { creationStacks[it] } }
}
