package me.yun.lspilot.loader.api

/**
 * Holds the hook provider of the current process. An entry class sets it in a hooked host;
 * while it is null the hook helpers install nothing and HookLogger logs to Android only.
 */
object HookRouter {
    @JvmField
    @Volatile
    var provider: HookProvider? = null
}
