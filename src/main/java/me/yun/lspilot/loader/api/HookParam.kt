/*
 * Per-call view of a hooked invocation. skipWith only sets result, and arg casts without checking,
 * so a wrong type fails where the value is used.
 */
package me.yun.lspilot.loader.api

interface HookParam {
    val thisObject: Any?
    val args: Array<Any?>

    @Suppress("UNCHECKED_CAST")
    fun <T> arg(index: Int): T = args[index] as T
    fun setArg(index: Int, value: Any?) { args[index] = value }

    val hasThrowable: Boolean
    var throwable: Throwable?

    var result: Any?
    fun skipWith(value: Any?) { result = value }
}
