/*
 * Handle returned for an installed hook, used to remove it.
 */
package me.yun.lspilot.loader.api

interface HookHandle {
    fun unhook()
}
