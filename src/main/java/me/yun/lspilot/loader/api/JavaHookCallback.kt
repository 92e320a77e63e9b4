/*
 * Single-method callback that receives the HookParam for a hooked call.
 */
package me.yun.lspilot.loader.api

interface JavaHookCallback {
    fun onHook(param: HookParam)
}
