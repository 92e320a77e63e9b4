/*
 * Adapts HookProvider to XposedBridge. hook installs an XC_MethodHook and hookReplace installs an
 * XC_MethodReplacement on the member, and both wrap each MethodHookParam in LegacyParam before
 * calling the given block. Each call returns a handle whose unhook removes that Xposed hook.
 * Handles given an id are tracked in a concurrent map, so hooking again with the same id drops the
 * earlier hook.
 */
package unnamed

import de.robv.android.xposed.XC_MethodHook
import de.robv.android.xposed.XC_MethodReplacement
import de.robv.android.xposed.XposedBridge
import java.lang.reflect.Member
import java.util.concurrent.ConcurrentHashMap
import me.yun.lspilot.loader.api.HookHandle
import me.yun.lspilot.loader.api.HookParam
import me.yun.lspilot.loader.api.HookProvider

/**
 * 旧版 Xposed API (XposedBridge) 上的 HookProvider，由 Xp82Entry 装入 HookRouter。
 */
class LegacyHookProvider : HookProvider {
    /**
     * Holds the latest handle per id. Hooks installed without an id are never stored here.
     */
    private val byId = ConcurrentHashMap<String, HookHandle>()

    override fun hook(member: Member, id: String?, before: ((HookParam) -> Unit)?, after: ((HookParam) -> Unit)?): HookHandle? =
        keep(id, XposedBridge.hookMethod(member, object : XC_MethodHook() {
            // A null before or after block makes that phase a no-op, so the original method runs
            // untouched unless the other block changes the param.
            override fun beforeHookedMethod(param: MethodHookParam) {
                before?.invoke(LegacyParam(param))
            }

            override fun afterHookedMethod(param: MethodHookParam) {
                after?.invoke(LegacyParam(param))
            }
        }))

    override fun hookReplace(member: Member, id: String?, replaceBlock: (HookParam) -> Any?): HookHandle? =
        keep(id, XposedBridge.hookMethod(member, object : XC_MethodReplacement() {
            // The block's return value becomes the method's result, and XC_MethodReplacement does
            // not run the original method.
            override fun replaceHookedMethod(param: MethodHookParam): Any? = replaceBlock(LegacyParam(param))
        }))

    /**
     * priority is not used. The tag is written in brackets in front of the message in the Xposed
     * log.
     */
    override fun log(priority: Int, tag: String, msg: String) = XposedBridge.log("[$tag] $msg")

    // 同一 id 的新钩子替换旧的
    private fun keep(id: String?, unhook: XC_MethodHook.Unhook): HookHandle {
        val handle = object : HookHandle {
            override fun unhook() = unhook.unhook()
        }
        // put returns the handle previously stored under this id. That handle is unhooked only
        // after the new hook is already active, so the member is never left without a hook in
        // between.
        if (id != null) byId.put(id, handle)?.unhook()
        return handle
    }

    /** 框架的 MethodHookParam 的读写直接落在它身上：before 中设结果或异常即跳过原方法。 */
    private class LegacyParam(private val param: XC_MethodHook.MethodHookParam) : HookParam {
        override val thisObject: Any? get() = param.thisObject
        override val args: Array<Any?> get() = param.args
        override val hasThrowable: Boolean get() = param.hasThrowable()
        override var throwable: Throwable?
            get() = param.throwable
            set(value) { param.throwable = value }
        override var result: Any?
            get() = param.result
            set(value) { param.result = value }
    }
}
