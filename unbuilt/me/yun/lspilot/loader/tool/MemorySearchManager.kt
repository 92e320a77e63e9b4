/*
 * Wraps a native memory-search bridge in one process-wide object, so callers never touch the
 * bridge directly. Callers first call init, then search, refine or filter a result set held on the
 * native side, page through it with getResults, and read or write single addresses or all results.
 * The freeze feature is the only part kept on the Kotlin side: a list of address/byte pairs,
 * guarded by this object's monitor, which a daemon thread rewrites in a loop until stopped. close
 * stops that loop before releasing native access.
 */
package me.yun.lspilot.loader.tool

import android.util.Log

/**
 * 内存修改工具 Kotlin 封装
 *
 * 提供单例管理 + 自动冻结线程 + 地址监控/修改 + 结果过滤等功能。
 *
 * 用法:
 * ```
 * if (MemorySearchManager.init()) {
 *     // 搜索
 *     MemorySearchManager.searchInt(100, MemType.C_HEAP or MemType.C_ALLOC)
 *     // 细化
 *     MemorySearchManager.refineInt(100)
 *     // 获取结果
 *     val results = MemorySearchManager.getResults(0, 1000)
 *     // 冻结
 *     MemorySearchManager.addFreeze(address, bytes, 100)
 * }
 * ```
 */
object MemorySearchManager {

    private const val TAG = "MemorySearchManager"

    /** 内存类型 */
    object MemType {
        /**
         * Each type is a single-bit flag, so types combine with `or`, as in C_HEAP or C_ALLOC =
         * 0x5, and pass to the search methods as one mask.
         */
        const val C_HEAP = 0x00000001
        const val C_ALLOC = 0x00000004
        const val C_BSS = 0x00000010
        const val C_DATA = 0x00000008
        const val JAVA = 0x00010000
        const val ANONYMOUS = 0x00000020
        const val JAVA_HEAP = 0x00000002
        const val CODE_APP = 0x00004000
        const val CODE_SYSTEM = 0x00008000
        const val STACK = 0x00000040
        const val ASHMEM = 0x00080000
        /**
         * ALL is zero and sets no bit, so or-ing it with other flags adds nothing; it is the
         * default mask of every search method here.
         */
        const val ALL = 0x00000000
    }

    /** 值类型 */
    object ValueType {
        /**
         * Codes passed as valueType to startFuzzySearch; only these five sizes have codes here.
         */
        const val BYTE = 0
        const val WORD = 1
        const val DWORD = 2
        const val FLOAT = 3
        const val DOUBLE = 4
    }

    /** 模糊搜索条件 */
    object FuzzyCondition {
        /**
         * Codes passed as condition to startFuzzyRefine.
         */
        const val UNCHANGED = 1
        const val CHANGED = 2
        const val INCREASED = 3
        const val DECREASED = 4
        const val INCREASED_BY = 5
        const val DECREASED_BY = 6
        /**
         * The range conditions are the ones the rangeMin and rangeMax arguments of
         * startFuzzyRefine are documented for.
         */
        const val INCREASED_BY_RANGE = 7
        const val DECREASED_BY_RANGE = 8
        const val INCREASED_BY_PERCENT = 9
        const val DECREASED_BY_PERCENT = 10
    }

    /** 搜索状态 */
    object SearchStatus {
        /**
         * Codes returned by getSearchStatus; isSearchRunning treats only RUNNING as running, so
         * DONE, ERROR and IDLE all read as not running.
         */
        const val IDLE = 0
        const val RUNNING = 1
        const val DONE = 2
        const val ERROR = 3
    }

    // ========== 初始化 ==========

    private var initialized = false

    /**
     * 初始化当前进程（同进程内存修改）
     *
     * @return true 初始化成功
     */
    fun init(): Boolean {
        return try {
            // The native result becomes the flag, so a false return also leaves isInitialized
            // false; if the call throws instead, the flag is not reassigned and keeps its previous
            // value.
            initialized = MemorySearchBridge.nativeInitCurrent()
            Log.i(TAG, "initCurrent() = $initialized")
            initialized
        } catch (e: Exception) {
            Log.e(TAG, "init failed", e)
            false
        }
    }

    /**
     * 初始化 attach 到目标进程
     *
     * @param pid 目标进程 PID
     * @return true 初始化成功
     */
    fun init(pid: Int): Boolean {
        return try {
            // Same flow as init(), but the native side is given a target PID rather than the
            // current process.
            initialized = MemorySearchBridge.nativeInit(pid)
            Log.i(TAG, "init($pid) = $initialized")
            initialized
        } catch (e: Exception) {
            Log.e(TAG, "init($pid) failed", e)
            false
        }
    }

    /** 检查是否已初始化 */
    val isInitialized: Boolean
        get() = initialized

    /** 关闭内存访问，释放资源 */
    fun close() {
        // The freeze loop is stopped and its list emptied first, so no native write from that
        // thread runs after the native side is closed.
        stopFreezeAll()
        // nativeClose runs only after a successful init; a second close only stops the (already
        // stopped) freeze loop.
        if (initialized) {
            MemorySearchBridge.nativeClose()
            initialized = false
        }
    }

    // ========== 搜索 ==========

    /**
     * 搜索整数值
     *
     * @param value 目标值
     * @param memTypeMask 内存类型组合
     * @param isExact true=精确搜索, false=近似搜索
     */
    fun searchInt(value: Int, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        // The returned String comes straight from the native search and is passed back unchanged;
        // all search variants share the mask and isExact defaults.
        return MemorySearchBridge.nativeSearchInt(value, memTypeMask, isExact)
    }

    fun searchLong(value: Long, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        return MemorySearchBridge.nativeSearchLong(value, memTypeMask, isExact)
    }

    fun searchFloat(value: Float, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        return MemorySearchBridge.nativeSearchFloat(value, memTypeMask, isExact)
    }

    fun searchDouble(value: Double, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        return MemorySearchBridge.nativeSearchDouble(value, memTypeMask, isExact)
    }

    /**
     * 搜索特征码
     */
    fun searchPattern(pattern: String, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        return MemorySearchBridge.nativeSearchPattern(pattern, memTypeMask, isExact)
    }

    /**
     * 搜索字符串
     *
     * @param ignoreCase true=大小写不敏感
     */
    fun searchString(text: String, ignoreCase: Boolean = true, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): String {
        // Here ignoreCase comes before the mask, unlike the other search methods, so positional
        // calls must keep that order.
        return MemorySearchBridge.nativeSearchString(text, ignoreCase, memTypeMask, isExact)
    }

    // ========== 异步搜索控制 ==========

    /** 请求取消当前搜索 */
    fun requestCancel() = MemorySearchBridge.nativeRequestCancel()

    /** 获取搜索状态 */
    fun getSearchStatus(): Int = MemorySearchBridge.nativeGetSearchStatus()

    /** 获取搜索进度 */
    fun getSearchProgress(): Int = MemorySearchBridge.nativeGetSearchProgress()

    /** 检查搜索是否正在进行 */
    val isSearchRunning: Boolean get() = getSearchStatus() == SearchStatus.RUNNING

    // ========== 结果管理 ==========

    /** 获取结果数量 */
    fun getResultCount(): Int = MemorySearchBridge.nativeGetResultCount()

    /** 清空所有结果 */
    fun clearResults() = MemorySearchBridge.nativeClearResults()

    /**
     * 获取结果列表
     *
     * @param offset 起始索引
     * @param count 获取数量
     */
    fun getResults(offset: Int, count: Int): String {
        // Paging window over the native result set: offset is the first index and count the
        // maximum to fetch, for example offset 0, count 1000 for the first page.
        return MemorySearchBridge.nativeGetResults(offset, count)
    }

    /**
     * 删除指定索引的结果
     */
    fun removeResult(index: Int): Boolean = MemorySearchBridge.nativeRemoveResult(index)

    /**
     * 删除指定索引列表的结果
     */
    fun removeResults(indices: IntArray): Boolean = MemorySearchBridge.nativeRemoveResults(indices)

    /**
     * 只保留指定索引的结果
     */
    fun keepOnlyResults(indices: IntArray): Boolean = MemorySearchBridge.nativeKeepOnlyResults(indices)

    // ========== 结果细化 ==========

    /**
     * 细化结果（整数）
     *
     * @param value 新值
     */
    fun refineInt(value: Int): String = MemorySearchBridge.nativeRefineInt(value)

    /**
     * Like refineInt, each refine variant returns the native String unchanged, with the new value
     * in its own width.
     */
    fun refineLong(value: Long): String = MemorySearchBridge.nativeRefineLong(value)

    fun refineFloat(value: Float): String = MemorySearchBridge.nativeRefineFloat(value)

    fun refineDouble(value: Double): String = MemorySearchBridge.nativeRefineDouble(value)

    /**
     * 启动模糊搜索
     *
     * @param valueType 值类型
     * @param memTypeMask 内存类型组合
     * @param isExact true=精确搜索, false=模糊搜索
     * @return true 启动成功
     */
    fun startFuzzySearch(valueType: Int, memTypeMask: Int = MemType.ALL, isExact: Boolean = true): Boolean {
        // Returns whether the fuzzy search started; the result set is then narrowed by repeated
        // startFuzzyRefine calls with FuzzyCondition codes.
        return MemorySearchBridge.nativeStartFuzzySearch(valueType, memTypeMask, isExact)
    }

    /**
     * 细化模糊搜索
     *
     * @param condition 条件
     * @param rangeMin 范围最小值（用于范围条件）
     * @param rangeMax 范围最大值（用于范围条件）
     */
    fun startFuzzyRefine(condition: Int, rangeMin: Long = 0, rangeMax: Long = 0): String {
        // Both range bounds default to 0, so conditions that do not use a range can be passed
        // alone.
        return MemorySearchBridge.nativeStartFuzzyRefine(condition, rangeMin, rangeMax)
    }

    // ========== 结果过滤 ==========

    /**
     * 设置结果过滤条件
     */
    fun setFilter(
        enabled: Boolean,
        rangeStart: Long = 0,
        rangeEnd: Long = 0,
        excludeMode: Boolean = false,
        includeTypes: IntArray? = null
    ) {
        // A null includeTypes becomes an empty array, so the native side always receives an array,
        // never null.
        MemorySearchBridge.nativeSetFilter(
            enabled,
            rangeStart,
            rangeEnd,
            excludeMode,
            includeTypes ?: intArrayOf()
        )
    }

    /** 清除结果过滤条件 */
    fun clearFilter() = MemorySearchBridge.nativeClearFilter()

    // ========== 内存读写 ==========

    /** 读取字节 */
    fun readByte(address: Long): Byte = MemorySearchBridge.nativeReadByte(address)

    /** 读取字 (2 字节) */
    fun readWord(address: Long): Short = MemorySearchBridge.nativeReadWord(address)

    /** 读取整数 (4 字节) */
    fun readInt(address: Long): Int = MemorySearchBridge.nativeReadInt(address)

    /** 读取长整数 (8 字节) */
    fun readLong(address: Long): Long = MemorySearchBridge.nativeReadLong(address)

    /** 读取浮点数 */
    fun readFloat(address: Long): Float = MemorySearchBridge.nativeReadFloat(address)

    /** 读取双精度浮点数 */
    fun readDouble(address: Long): Double = MemorySearchBridge.nativeReadDouble(address)

    /** 读取字节数组 */
    fun readBytes(address: Long, size: Int): ByteArray? = MemorySearchBridge.nativeReadBytes(address, size)

    /** 写入字节 */
    fun writeByte(address: Long, value: Byte): Boolean = MemorySearchBridge.nativeWriteByte(address, value)

    /** 写入字 */
    fun writeWord(address: Long, value: Short): Boolean = MemorySearchBridge.nativeWriteWord(address, value)

    /** 写入整数 */
    fun writeInt(address: Long, value: Int): Boolean = MemorySearchBridge.nativeWriteInt(address, value)

    /** 写入长整数 */
    fun writeLong(address: Long, value: Long): Boolean = MemorySearchBridge.nativeWriteLong(address, value)

    /** 写入浮点数 */
    fun writeFloat(address: Long, value: Float): Boolean = MemorySearchBridge.nativeWriteFloat(address, value)

    /** 写入字节数组 */
    fun writeBytes(address: Long, bytes: ByteArray): Boolean = MemorySearchBridge.nativeWriteBytes(address, bytes)

    // ========== 修改所有结果 ==========

    /** 设置写入内存类型掩码 */
    fun setWriteMemTypeMask(maskTypes: Int) = MemorySearchBridge.nativeSetWriteMemTypeMask(maskTypes)

    /** 获取写入内存类型掩码 */
    fun getWriteMemTypeMask(): Int = MemorySearchBridge.nativeGetWriteMemTypeMask()

    /**
     * 将所有结果地址写入整数值
     */
    fun writeAllInt(value: Int): Int = MemorySearchBridge.nativeWriteAllInt(value)

    /**
     * Each writeAll variant returns the native Int count unchanged and takes the value in its own
     * width.
     */
    fun writeAllLong(value: Long): Int = MemorySearchBridge.nativeWriteAllLong(value)

    fun writeAllFloat(value: Float): Int = MemorySearchBridge.nativeWriteAllFloat(value)

    fun writeAllDouble(value: Double): Int = MemorySearchBridge.nativeWriteAllDouble(value)

    // ========== 地址监控 ==========

    /** 批量读取地址值 */
    fun batchReadMemory(addresses: LongArray, types: IntArray): Array<ByteArray>? {
        // Returns null when the native call yields null, so callers must check before indexing.
        return MemorySearchBridge.nativeBatchReadMemory(addresses, types)
    }

    /** 批量写入地址值 */
    fun batchWriteMemory(addresses: LongArray, values: Array<ByteArray>): BooleanArray? {
        // The result array may be null as well; no check is done here.
        return MemorySearchBridge.nativeBatchWriteMemory(addresses, values)
    }

    // ========== 高级工具 ==========

    /** 获取模块基址 */
    fun getModuleBase(name: String): Long = MemorySearchBridge.nativeGetModuleBase(name)

    /** 获取进程内存映射信息 */
    fun getMaps(): String? = MemorySearchBridge.nativeGetMaps()

    // ========== 冻结 ==========

    /**
     * 冻结地址写入请求
     *
     * @param address    内存地址
     * @param value      冻结时写入的字节
     * @param intervalMs 冻结间隔（毫秒）
     */
    data class FreezeEntry(
        val address: Long,
        val value: ByteArray,
        val intervalMs: Long
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FreezeEntry) return false
            return address == other.address && value == other.value && intervalMs == other.intervalMs
        }
        override fun hashCode(): Int = (address.hashCode() * 31 + value.contentHashCode()) * 31 + intervalMs.hashCode()
    }

    private val freezeList = mutableListOf<FreezeEntry>()
    /**
     * Holds the running worker; set by startFreeze and cleared by stopFreeze.
     */
    private var freezeThread: Thread? = null
    /**
     * Volatile so the worker, which reads the flag outside the lock, sees stopFreeze's false on
     * its next loop check.
     */
    @Volatile
    private var freezeRunning = false

    /**
     * 添加地址到冻结列表（4字节整数）
     */
    fun addFreezeInt(address: Long, value: Int, intervalMs: Long = 200) {
        val bytes = ByteArray(4)
        // order() returns the same buffer, so putInt writes into bytes in device byte order; on a
        // little-endian device, 1 becomes 01 00 00 00.
        java.nio.ByteBuffer.wrap(bytes).apply { order(java.nio.ByteOrder.nativeOrder()) }.putInt(value)
        addFreeze(address, bytes, intervalMs)
    }

    /**
     * 添加地址到冻结列表（8字节长整数）
     */
    fun addFreezeLong(address: Long, value: Long, intervalMs: Long = 200) {
        val bytes = ByteArray(8)
        java.nio.ByteBuffer.wrap(bytes).apply { order(java.nio.ByteOrder.nativeOrder()) }.putLong(value)
        addFreeze(address, bytes, intervalMs)
    }

    /**
     * 添加地址到冻结列表（4字节浮点）
     */
    fun addFreezeFloat(address: Long, value: Float, intervalMs: Long = 200) {
        // Same encoding as addFreezeInt, but allocate(4).array() returns the backing array
        // directly instead of wrapping one.
        val bytes = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.nativeOrder()).putFloat(value).array()
        addFreeze(address, bytes, intervalMs)
    }

    /**
     * 添加地址到冻结列表（通用字节数组）
     */
    @Synchronized
    fun addFreeze(address: Long, value: ByteArray, intervalMs: Long = 200) {
        // Any entry for the same address is dropped first, so an address appears at most once and
        // the latest value and interval win.
        freezeList.removeAll { it.address == address }
        freezeList.add(FreezeEntry(address, value, intervalMs))
    }

    /**
     * 从冻结列表中移除指定地址
     */
    @Synchronized
    fun removeFreeze(address: Long) {
        // Does nothing if the address is not frozen; the worker stops writing it from its next
        // snapshot on.
        freezeList.removeAll { it.address == address }
    }

    /**
     * 清空冻结列表
     */
    @Synchronized
    fun clearFreeze() {
        freezeList.clear()
    }

    /**
     * 启动冻结线程
     */
    @Synchronized
    fun startFreeze() {
        // A second call while running returns here, so at most one worker is started per
        // start/stop cycle.
        if (freezeRunning) return
        freezeRunning = true
        freezeThread = Thread {
            while (freezeRunning) {
                val entries: List<FreezeEntry>
                // Copying the list under the lock lets add and remove run while writes happen,
                // without the worker iterating a list that is being changed.
                synchronized(this@MemorySearchManager) {
                    entries = freezeList.toList()
                }
                for (entry in entries) {
                    try {
                        // A failing write is swallowed, so one bad address does not end the loop
                        // for the others.
                        MemorySearchBridge.nativeWriteBytes(entry.address, entry.value)
                    } catch (_: Exception) {
                    }
                }
                // 使用最小的间隔作为循环间隔
                val minInterval = entries.minOfOrNull { it.intervalMs } ?: 200L
                try {
                    // The sleep is the smallest interval of the snapshot, so every entry is
                    // rewritten at the fastest rate: with 100 and 500 ms entries both are written
                    // about every 100 ms, and with an empty list the worker polls every 200 ms.
                    Thread.sleep(minInterval)
                } catch (_: InterruptedException) {
                    // An interrupt from stopFreeze during the sleep ends the loop at once instead
                    // of waiting for the flag check.
                    break
                }
            }
        }.apply {
            name = "freeze-thread"
            // As a daemon the worker does not keep the JVM alive if stopFreeze is never called.
            isDaemon = true
            start()
        }
    }

    /**
     * 停止冻结线程
     */
    @Synchronized
    fun stopFreeze() {
        // Clearing the flag alone would let the worker finish its sleep; the interrupt below wakes
        // it.
        freezeRunning = false
        freezeThread?.interrupt()
        // Dropping the reference lets a later startFreeze create a fresh worker.
        freezeThread = null
    }

    /**
     * 停止冻结并清空列表
     */
    @Synchronized
    fun stopFreezeAll() {
        stopFreeze()
        // Only stopFreezeAll empties the list; stopFreeze keeps the entries, so startFreeze can
        // resume the same set.
        freezeList.clear()
    }

    /**
     * 检查地址是否在冻结列表中
     */
    @Synchronized
    fun isFrozen(address: Long): Boolean {
        // Compares by address only; the stored value and interval do not matter.
        return freezeList.any { it.address == address }
    }

    /**
     * 获取冻结列表大小
     */
    @Synchronized
    fun getFreezeCount(): Int = freezeList.size
}
