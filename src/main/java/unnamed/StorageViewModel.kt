/*
 * Measures how much storage the app uses and clears chosen caches, publishing everything through
 * one StorageState flow. Both refresh and clearCache rebuild the figures with collectStats on the
 * IO dispatcher under a 15-second timeout; if that scan fails or times out, the previous figures
 * stay and hasError is set. The isRefreshing flag and clearingKey keep the same work from being
 * started twice. Directory sizes come from a file-tree walk that stops once its coroutine is
 * cancelled.
 */
package unnamed

import me.yun.lspilot.R
import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.data.repository.AiChatRepository

/**
 * 存储空间页面的 ViewModel。
 *
 * 异步扫描目录大小、数据库大小、应用信息等，结果通过 StateFlow 输出。
 * 支持清除各类缓存和刷新全部统计。
 */
class StorageViewModel : ViewModel() {

    private val application = LSPilotApplication.application

    /**
     * Holds the one StorageState that is replaced after every scan and changed by each clear.
     */
    private val _state = MutableStateFlow(StorageState())
    val state: StateFlow<StorageState> = _state.asStateFlow()

    companion object {}

    init {
        // A scan starts as soon as the ViewModel is created, so the first state shown is the
        // default StorageState until it finishes.
        refresh()
    }

    fun refresh() {
        // A call made while a scan is running returns at once instead of starting a second scan.
        if (_state.value.isRefreshing) return
        _state.update { it.copy(isRefreshing = true, hasError = false) }
        viewModelScope.launch(Dispatchers.IO) {
            val newState = try {
                // A timeout throws TimeoutCancellationException, which the catch below turns into
                // null just like any other failure.
                withTimeout(15_000) { collectStats() }
            } catch (_: Throwable) {
                null
            }
            _state.update {
                // A successful scan replaces the whole state; a failed one keeps the old numbers
                // and only changes the flags.
                if (newState != null) newState.copy(isRefreshing = false, hasError = false)
                else it.copy(isRefreshing = false, hasError = true)
            }
        }
    }

    // ---- Clear operations ----

    fun clearCache(category: String) {
        // Only a repeat of the category already being cleared is ignored; a different category
        // replaces clearingKey and runs at the same time.
        if (_state.value.clearingKey == category) return
        _state.update { it.copy(clearingKey = category) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // parentDir is the directory that holds filesDir, where the terminal's local and
                // tmp folders sit.
                val parentDir = application.filesDir.parentFile
                when (category) {
                    "chat" -> AiChatRepository.deleteAll()
                    "terminal" -> {
                        deleteFile(File(parentDir, "local"))
                        deleteFile(File(parentDir, "tmp"))
                    }
                    "jdt" -> deleteFile(File(application.cacheDir, "jdt"))
                    "apk_cache" -> deleteFile(File(application.cacheDir, "apk_cache"))
                    "other" -> {
                        // Every entry in cacheDir except apk_cache and jdt is removed, so those
                        // two keep their own entries; a null listing deletes nothing.
                        application.cacheDir.listFiles()?.forEach { file ->
                            if (file.name != "apk_cache" && file.name != "jdt") deleteFile(file)
                        }
                    }
                }
            } catch (_: Throwable) {
            }
            // 清理完成后刷新统计，超时时强制解除禁用状态
            val newState = try {
                // The rescan runs even when deleting threw, so the figures show what is actually
                // left on disk.
                withTimeout(15_000) { collectStats() }
            } catch (_: Throwable) {
                null
            }
            _state.update {
                if (newState != null) newState.copy(clearingKey = null)
                else it.copy(clearingKey = null, hasError = true)
            }
        }
    }

    // ---- Stats collection ----

    private suspend fun collectStats(): StorageState {
        val ctx = application

        val parentDir = ctx.filesDir.parentFile
        val localDir = File(parentDir, "local")
        val tmpDir = File(parentDir, "tmp")
        // These two folders match what the "terminal" clear deletes.
        val terminalSize = measureDirSize(localDir) + measureDirSize(tmpDir)
        val chatSize = measureChatDbSize(ctx)

        val cacheDir = ctx.cacheDir
        val apkCacheSize = measureDirSize(File(cacheDir, "apk_cache"))
        val jdtCacheSize = measureDirSize(File(cacheDir, "jdt"))
        val cacheSize = measureDirSize(cacheDir)
        // Other cache is the total cache minus its two named subfolders. For example 10 MB − 6 MB
        // − 3 MB gives 1 MB. Because each folder is measured in a separate walk, files can change
        // in between, so a negative result is clamped to 0.
        val otherCacheSize = (cacheSize - apkCacheSize - jdtCacheSize).coerceAtLeast(0L)

        val filesSize = measureDirSize(ctx.filesDir)
        val noBackupSize = measureDirSize(ctx.noBackupFilesDir)
        // The probe name is only used to find the databases directory; no such file needs to
        // exist.
        val dbSize = measureDirSize(ctx.getDatabasePath("__probe__").parentFile)

        // Used space is derived from total minus available. For example 64 GB total with 20 GB
        // free gives 44 GB used.
        val statFs = StatFs(Environment.getDataDirectory().path)
        val totalBytes = statFs.totalBytes
        val availableBytes = statFs.availableBytes

        return StorageState(
            appSize = measureApkSize(ctx),
            dataSize = filesSize + noBackupSize + dbSize,
            cacheSize = cacheSize,
            categories = listOf(
                StorageEntry("terminal", R.string.storage_terminal, R.string.storage_terminal_desc, terminalSize, true),
                StorageEntry("chat", R.string.storage_chat, R.string.storage_chat_desc, chatSize, true),
            ),
            cacheDetails = listOf(
                StorageEntry("apk_cache", R.string.storage_apk_cache, R.string.storage_apk_cache_desc, apkCacheSize, false),
                StorageEntry("jdt", R.string.storage_jdt_cache, R.string.storage_jdt_cache_desc, jdtCacheSize, false),
                StorageEntry("other", R.string.storage_other_cache, R.string.storage_other_cache_desc, otherCacheSize, false),
            ),
            totalStorage = totalBytes,
            usedStorage = totalBytes - availableBytes,
            availableStorage = availableBytes,
            clearingKey = null,
        )
    }

    private fun measureApkSize(ctx: Context): Long {
        val ai = ctx.applicationInfo
        // publicSourceDir is added only when it differs from sourceDir, so the same APK is not
        // counted twice.
        var size = ai.sourceDir?.let { File(it).length() } ?: 0L
        ai.publicSourceDir?.let { path ->
            if (path != ai.sourceDir) size += File(path).length()
        }
        return size
    }

    private fun measureChatDbSize(ctx: Context): Long {
        val dbFile = ctx.getDatabasePath("chat.db")
        val dbDir = dbFile.parentFile ?: return 0L
        if (!dbDir.exists()) return 0L
        val dbName = dbFile.name
        // Counts chat.db along with any file named chat.db- or chat.db. followed by a suffix, such
        // as chat.db-wal. All other files count as 0, and an unreadable directory gives 0.
        return dbDir.listFiles()?.sumOf { file ->
            when {
                file.name == dbName -> file.length()
                file.name.startsWith("$dbName-") -> file.length()
                file.name.startsWith("$dbName.") -> file.length()
                else -> 0L
            }
        } ?: 0L
    }

    /** 使用 NIO 遍历计算目录大小，支持协程取消 */
    private suspend fun measureDirSize(dir: File?): Long {
        if (dir == null) return 0L
        val path = dir.toPath()
        if (!Files.exists(path)) return 0L

        return measurePath(path)
    }

    private suspend fun measurePath(path: Path): Long {
        // The Job is captured here because the visitor callbacks are not suspend functions and
        // cannot read coroutineContext themselves.
        val job = coroutineContext[Job]
        if (!coroutineContext.isActive) return 0L
        return try {
            if (Files.isRegularFile(path)) {
                Files.size(path)
            } else if (Files.isDirectory(path)) {
                var total = 0L
                Files.walkFileTree(path, object : java.nio.file.SimpleFileVisitor<Path>() {
                    override fun preVisitDirectory(
                        dir: Path,
                        attrs: java.nio.file.attribute.BasicFileAttributes,
                    ): java.nio.file.FileVisitResult {
                        // TERMINATE ends the whole walk, and the total gathered so far is
                        // returned.
                        return if (job != null && !job.isActive) {
                            java.nio.file.FileVisitResult.TERMINATE
                        } else {
                            java.nio.file.FileVisitResult.CONTINUE
                        }
                    }

                    override fun visitFile(
                        file: Path,
                        attrs: java.nio.file.attribute.BasicFileAttributes,
                    ): java.nio.file.FileVisitResult {
                        return if (job != null && !job.isActive) {
                            java.nio.file.FileVisitResult.TERMINATE
                        } else {
                            // Only entries passed to visitFile add their size; directories
                            // themselves add nothing.
                            total += attrs.size()
                            java.nio.file.FileVisitResult.CONTINUE
                        }
                    }

                    override fun visitFileFailed(
                        file: Path,
                        exc: java.io.IOException,
                    ): java.nio.file.FileVisitResult {
                        // An entry that cannot be read adds nothing, and the walk goes on with its
                        // siblings.
                        return java.nio.file.FileVisitResult.SKIP_SUBTREE
                    }
                })
                total
            } else {
                0L
            }
        } catch (_: Exception) {
            // Any exception that escapes the walk makes the whole measurement 0 rather than a
            // partial total.
            0L
        }
    }

    private fun deleteFile(file: File?) {
        if (file == null) return
        // Delete results are ignored, so a failed delete is silent; clearCache finds out only
        // through the rescan.
        if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

}
