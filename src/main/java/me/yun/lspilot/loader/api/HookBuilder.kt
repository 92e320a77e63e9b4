package me.yun.lspilot.loader.api

/**
 * Collects hook settings for a single hook. Calling before or after again replaces the earlier
 * block instead of chaining them.
 */
class HookBuilder {
    internal var id: String? = null

    internal var beforeBlock: ((HookParam) -> Unit)? = null

    internal var afterBlock: ((HookParam) -> Unit)? = null

    fun id(id: String) {
        this.id = id
    }

    fun before(block: (HookParam) -> Unit) {
        beforeBlock = block
    }

    fun after(block: (HookParam) -> Unit) {
        afterBlock = block
    }
}
