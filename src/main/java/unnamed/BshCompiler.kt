package unnamed

import bsh.Interpreter
import bsh.Primitive
import java.lang.reflect.Member
import java.util.concurrent.CopyOnWriteArrayList
import me.yun.lspilot.loader.api.HookHandle
import me.yun.lspilot.loader.api.JavaHookCallback
import me.yun.lspilot.loader.api.hookAfter
import me.yun.lspilot.loader.api.hookBefore
import me.yun.lspilot.loader.api.hookReplace
import me.yun.lspilot.plugin.api.MethodApi
import me.yun.lspilot.plugin.bsh.api.LoadPathApi

/**
 * 宿主进程里一个 Hook 插件的 BeanShell 解释器：注入预置变量与脚本 API（MethodApi: log/toast，
 * LoadPathApi: loadDex/loadJar/loadAar/loadJava/loadApk，HookApi: 钩子），运行 main.java。
 * 卸载时解除它下的所有钩子。出错写入插件的 error 日志（Logger2）。
 */
class BshCompiler(val pluginInfo: PluginInfo) {
    var interpreter: Interpreter? = null
        private set

    private val hooks = CopyOnWriteArrayList<HookHandle>()

    fun load(): Boolean {
        unload()
        return try {
            val interpreter = Interpreter()
            // LoadPathApi 构造时取 interpreter，须先赋值
            this.interpreter = interpreter
            val shell = interpreter.nameSpace
            shell.setVariable("pluginName", pluginInfo.name ?: "", false)
            shell.setVariable("pluginPath", pluginInfo.path, false)
            // BeanShell 不收 null：未知时为脚本里的 null
            shell.setVariable("hostContext", LoaderInfo.hostContext ?: Primitive.NULL, false)
            shell.setVariable("hostClassLoader", LoaderInfo.hostClassLoader ?: Primitive.NULL, false)
            // 脚本可直接写 JavaHookCallback / HookParam
            shell.importPackage("me.yun.lspilot.loader.api")
            shell.importObject(MethodApi(pluginInfo))
            shell.importObject(LoadPathApi(this))
            shell.importObject(HookApi(this))
            interpreter.source(pluginInfo.mainFile.absolutePath)
            true
        } catch (e: Throwable) {
            Logger2.logError(pluginInfo, "load failed: ${pluginInfo.name}", e)
            unload()
            false
        }
    }

    fun unload() {
        hooks.forEach { runCatching { it.unhook() } }
        hooks.clear()
        runCatching { interpreter?.nameSpace?.clear() }
        interpreter = null
    }

    private fun keep(handle: HookHandle?): HookHandle? = handle?.also { hooks.add(it) }

    /**
     * 脚本的钩子：经 loader.api 的 hook DSL 下钩子，记在本插件名下。
     * hookReplace 的回调设 param.result（或 throwable）作这次调用的结果。
     */
    class HookApi(private val compiler: BshCompiler) {
        fun hookBefore(member: Member, callback: JavaHookCallback): HookHandle? =
            compiler.keep(member.hookBefore(callback::onHook))

        fun hookAfter(member: Member, callback: JavaHookCallback): HookHandle? =
            compiler.keep(member.hookAfter(callback::onHook))

        fun hookReplace(member: Member, callback: JavaHookCallback): HookHandle? =
            compiler.keep(member.hookReplace { param ->
                callback.onHook(param)
                param.throwable?.let { throw it }
                param.result
            })
    }
}
