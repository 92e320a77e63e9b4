package unnamed

import java.util.concurrent.ConcurrentHashMap

/** 目标应用中 Hook 生效的进程: 主进程, 子进程, 或全部. */
enum class ScopeMode { MAIN, CHILD, ALL }

/**
 * 目标应用的进程作用域: 存在 ModuleConfigStore (`.process_mode`), 读过或设过的值记在内存里,
 * 所以 [get] 不读文件, 可在组合中调用.
 */
object ScopeStore {
    private val modes = ConcurrentHashMap<String, ScopeMode>()

    /** The mode read or set in this process so far, or null. */
    fun get(packageName: String): ScopeMode? = modes[packageName]

    /** Reads the stored mode (MAIN when none was stored) and keeps it. Reads a file: call it off the main thread. */
    fun detect(item: PluginRecord): ScopeMode =
        ModuleConfigStore.getProcessMode(item.packageName).also { modes[item.packageName] = it }

    fun set(packageName: String, mode: ScopeMode) {
        modes[packageName] = mode
        ModuleConfigStore.setProcessMode(packageName, mode)
    }

    fun forget(packageName: String) {
        modes.remove(packageName)
    }
}
