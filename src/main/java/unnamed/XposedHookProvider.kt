/*
 * Adapts HookProvider calls to libxposed's interceptor chain. hook wraps the optional before and
 * after callbacks around chain.proceed, and hookReplace hands the call to a replacement block.
 * Both go through intercept, which installs the hooker and returns a handle that unhooks it.
 */
package unnamed

import io.github.libxposed.api.XposedInterface
import java.lang.reflect.Executable
import java.lang.reflect.Member
import java.util.concurrent.ConcurrentHashMap
import me.yun.lspilot.loader.api.HookHandle
import me.yun.lspilot.loader.api.HookParam
import me.yun.lspilot.loader.api.HookProvider

/**
 * libxposed API (XposedInterface.hook ... intercept) 上的 HookProvider，由 Xp102Entry 装入 HookRouter。
 * before 中设了结果或异常时不调原方法；否则以（可能被改过的）参数继续调用链。
 */
class XposedHookProvider(private val xposed: XposedInterface) : HookProvider {
    /**
     * Latest handle for each hook id.
     */
    private val byId = ConcurrentHashMap<String, HookHandle>()

    override fun hook(member: Member, id: String?, before: ((HookParam) -> Unit)?, after: ((HookParam) -> Unit)?): HookHandle? =
        intercept(member, id) { chain ->
            val param = MethodHookParam(chain)
            before?.invoke(param)
            if (!param.isResultSet && !param.hasThrowable) {
                try {
                    // The original call runs with the current args, and its return value or thrown
                    // Throwable is stored on the param, so after sees either one.
                    param.replaceResult(chain.proceed(param.args))
                } catch (t: Throwable) {
                    param.throwable = t
                }
            }
            after?.invoke(param)
            // Checked only after the after callback, so whatever the param holds at that point
            // decides between throwing and returning result.
            param.throwable?.let { throw it }
            param.result
        }

    /**
     * chain.proceed is not called here, so the block's return value stands in for the original
     * call.
     */
    override fun hookReplace(member: Member, id: String?, replaceBlock: (HookParam) -> Any?): HookHandle? =
        intercept(member, id) { chain -> replaceBlock(MethodHookParam(chain)) }

    override fun log(priority: Int, tag: String, msg: String) = xposed.log(priority, tag, msg)

    // 同一 id 的新钩子替换旧的
    private fun intercept(member: Member, id: String?, hooker: XposedInterface.Hooker): HookHandle {
        // The member must be an Executable, meaning a method or constructor; anything else fails
        // this cast.
        val installed = xposed.hook(member as Executable).intercept(hooker)
        val handle = object : HookHandle {
            override fun unhook() = installed.unhook()
        }
        // put returns the previous handle for this id, which is unhooked, so installing again
        // under one id does not stack hooks; a null id is not tracked.
        if (id != null) byId.put(id, handle)?.unhook()
        return handle
    }
}
