package me.yun.lspilot.loader.api

import java.lang.reflect.Member

/**
 * The hook framework behind HookRouter.
 */
interface HookProvider {
    /**
     * Hooks [member] with the given blocks (either may be null). A hook with the [id] of an earlier
     * one replaces it. Returns null when the framework refused the hook.
     */
    fun hook(member: Member, id: String?, before: ((HookParam) -> Unit)?, after: ((HookParam) -> Unit)?): HookHandle?

    /** Hooks [member] so [replaceBlock] runs instead of it; its value is the call's result. */
    fun hookReplace(member: Member, id: String? = null, replaceBlock: (HookParam) -> Any?): HookHandle?

    /** Writes one line to the framework's log; [priority] is an android.util.Log level. */
    fun log(priority: Int, tag: String, msg: String)
}
