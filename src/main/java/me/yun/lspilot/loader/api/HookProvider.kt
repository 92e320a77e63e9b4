package me.yun.lspilot.loader.api

/**
 * The hook framework behind HookRouter.
 */
interface HookProvider {
    /** Writes one line to the framework's log; [priority] is an android.util.Log level. */
    fun log(priority: Int, tag: String, msg: String)
}
