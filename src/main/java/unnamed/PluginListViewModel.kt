/*
 * Keeps a list of target plugin apps, the plugin items found in a storage folder and the chat
 * sessions of a package, all published through one PluginState flow, plus flows for the
 * installed-app records and a loading flag. Installed apps are read from PackageManager on the IO
 * dispatcher and cached in the companion object. syncPlugins then narrows them to the package
 * names held by TargetAppStore, adding enabled and process-mode values from ModuleConfigStore.
 * Edits to the plugin list are saved with persistEnabledPackages and signalled on pluginEvents,
 * which the init collector answers by resyncing; file and chat edits signal reloadEvents instead.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R
import me.yun.lspilot.data.repository.AiChatRepository
import kotlin.time.Duration.Companion.milliseconds

class PluginListViewModel : ViewModel() {

    companion object {
        /**
         * Lives in the companion, so every instance of this view model shares it for the life of
         * the process; null means not read yet, loadPlugins fills it and resetPlugins clears it.
         */
        private var cachedApps: List<PluginRecord>? = null
        /**
         * A buffer of one lets the non-suspending tryEmit calls succeed while a collector is busy;
         * a further signal is dropped only when one is already pending, and that pending signal
         * still triggers a reread.
         */
        val pluginEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        /**
         * No collector in this class; it is emitted after info files, directories or chat sessions
         * change.
         */
        val reloadEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }

    /**
     * The application context is used so that no activity is held by a view model that can outlive
     * it.
     */
    private val appContext: Context = LSPilotApplication.application.applicationContext
    private val stateFlow = MutableStateFlow(PluginState())
    val state: StateFlow<PluginState> = stateFlow.asStateFlow()
    private val appsFlow = MutableStateFlow<List<PluginRecord>>(emptyList())
    val apps: StateFlow<List<PluginRecord>> = appsFlow.asStateFlow()
    private val loadingFlow = MutableStateFlow(false)
    private val loadingState: StateFlow<Boolean> = loadingFlow.asStateFlow()

    /**
     * Set when loadPlugins starts and cleared only by resetPlugins, so after the first load only
     * forced loads proceed.
     */
    private var isLoadingFlag: Boolean = false
    /**
     * Path of the last scan; scanPlugins compares against it to decide whether to clear old items.
     * It has no initializer, so init assigns it.
     */
    private var selectedPackage: String
    /**
     * Raised by each scanPlugins call; a scan publishes only if its number is still the latest.
     */
    private var requestId: Int = 0
    private var refreshJob: Job? = null

    fun getLoadingState(): StateFlow<Boolean> = loadingState

    init {
        // Reapply the installed app list whenever the plugin list changes; load the plugins if no apps are known yet.
        viewModelScope.launch {
            pluginEvents.collect {
                val current = appsFlow.value
                // When installed records are known they are refiltered; otherwise the target
                // packages are looked up one by one instead.
                if (current.isNotEmpty()) syncPlugins(current)
                else loadInstalledPackages(appContext)
            }
        }
        selectedPackage = ""
    }

    /**
     * Builds records only for the stored target packages, not for the full installed list;
     * packages that cannot be resolved are dropped by mapNotNull.
     */
    fun loadInstalledPackages(context: Context) {
        viewModelScope.launch {
            val packages = TargetAppStore.getPackages()
            if (packages.isEmpty()) {
                stateFlow.update { it.copy(plugins = emptyList()) }
                return@launch
            }
            val items = withContext(Dispatchers.IO) {
                packages.mapNotNull { packageName -> loadPluginInfo(context, packageName) }
            }
            stateFlow.update { it.copy(plugins = items) }
        }
    }

    /** Loads the chat sessions of a package into the state. */
    fun reloadPlugin(packageName: String) {
        // Runs on IO and switches to Main around each state update, so isLoadingChats is raised
        // before the repository read and cleared together with its result.
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                stateFlow.update { it.copy(isLoadingChats = true) }
            }
            val sessions = AiChatRepository.loadSessions(packageName)
            withContext(Dispatchers.Main) {
                stateFlow.update { it.copy(chats = sessions, isLoadingChats = false) }
            }
        }
    }

    /**
     * force bypasses both the in-progress guard and the cache.
     */
    fun loadPlugins(context: Context, force: Boolean = false) {
        if (isLoadingFlag && !force) return

        isLoadingFlag = true
        viewModelScope.launch {
            loadingFlow.value = true

            if (force) {
                delay(150.milliseconds)
            }

            // The list is reread when forced or when nothing is cached, and the result is stored
            // in the shared cache; otherwise the cached list is reused.
            val records = if (force || cachedApps == null)
                withContext(Dispatchers.IO) { getInstalledApps(context) }
                    .also { cachedApps = it }
            else
                cachedApps!!

            appsFlow.value = records
            // Publishing the raw records first keeps them available to the init collector, which
            // passes appsFlow.value to syncPlugins.
            syncPlugins(records)
            loadingFlow.value = false
        }
    }

    /**
     * Lists the plugin entries under path on IO and pairs each with its enabled flag. Example:
     * calls for paths A and B give request numbers 1 and 2; A's job is cancelled, and even if its
     * finally block runs, 1 no longer equals 2, so only B publishes.
     */
    fun scanPlugins(context: Context, path: String, refresh: Boolean = false) {
        val currentRequest = ++requestId

        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            stateFlow.update {
                // A new path clears the old items so they never show under it; rescanning the same
                // path keeps them visible while loading.
                it.copy(items = if (selectedPackage != path) emptyList() else it.items, isLoading = true)
            }
            selectedPackage = path

            var records: List<PluginItem> = emptyList()
            try {
                val roots = withContext(Dispatchers.IO) { StorageRoots.listPlugins(path) }
                records = roots.map { PluginItem(it, StorageRoots.isEnabled(it)) }
            } catch (e: Exception) {
                // A failed scan leaves the list empty.
            } finally {
                // Only the newest scan may publish its result.
                if (currentRequest == requestId) {
                    stateFlow.update { it.copy(items = records, isLoading = false) }
                }
            }
        }
    }

    /**
     * Clearing the guard and the cache first means the forced load below starts and rereads the
     * installed list.
     */
    fun resetPlugins(context: Context) {
        isLoadingFlag = false
        cachedApps = null
        loadPlugins(context, true)
    }

    fun removePlugin(packageName: String) {
        // The state is filtered before persisting because persistEnabledPackages reads the saved
        // set from the current state.
        stateFlow.update { state -> state.copy(plugins = state.plugins.filter { it.packageName != packageName }) }
        persistEnabledPackages()
        pluginEvents.tryEmit(Unit)
        ModuleConfigStore.remove(packageName)
        val dir = ModuleConfigStore.getConfigDir(packageName)
        // The two marker files are removed first because File.delete removes a directory only when
        // it is empty.
        File(dir, ".enabled").delete()
        File(dir, ".process_mode").delete()
        dir.delete()
    }

    fun setPluginEnabled(packageName: String, enabled: Boolean) {
        // The stored flag is written first; the state then mirrors it for the one matching
        // package.
        ModuleConfigStore.setEnabled(packageName, enabled)
        stateFlow.update { state ->
            state.copy(plugins = state.plugins.map {
                if (it.packageName == packageName) it.copy(enabled = enabled) else it
            })
        }
        persistEnabledPackages()
    }

    fun setModuleEnabled(packageName: String, name: String, enabled: Boolean) {
        // The first scanned item with this name is used; if none matches, null is passed to
        // StorageRoots.setEnabled.
        val file = stateFlow.value.items
            .firstOrNull { it.info.name == name }?.info
        StorageRoots.setEnabled(file, enabled)
        stateFlow.update { state ->
            state.copy(items = state.items.map {
                if (it.info.name == name) it.copy(enabled = enabled) else it
            })
        }
    }

    fun updateChat(packageName: String, session: ChatSession) {
        AiChatRepository.updateSession(session)
        stateFlow.update { state ->
            state.copy(chats = state.chats.map {
                // Matching is by session id; a session not in the list leaves the state unchanged
                // although the repository was updated.
                if (it.id == session.id) session else it
            })
        }
        reloadEvents.tryEmit(Unit)
    }

    fun addPlugin(record: PluginRecord) {
        stateFlow.update { state ->
            val exists = state.plugins.any { it.packageName == record.packageName }
            // Duplicates leave the state as is; a new record is appended with enabled false, and
            // the resync triggered below may replace that with the stored flag.
            if (exists) state else state.copy(plugins = state.plugins + record.copy(enabled = false))
        }
        persistEnabledPackages()
        pluginEvents.tryEmit(Unit)
    }

    fun writeModuleInfo(path: String, name: String, author: String, version: String, desc: String): Boolean {
        return try {
            val dir = File(path)
            if (!dir.exists()) return false
            // Overwrites info.prop with these four keys; any other key from a previous file is not
            // kept.
            val props = Properties().apply {
                setProperty("name", name)
                setProperty("author", author)
                setProperty("version", version)
                setProperty("desc", desc)
            }
            dir.resolve("info.prop").bufferedWriter().use { w ->
                props.store(w, null)
            }
            reloadEvents.tryEmit(Unit)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true whenever no exception is thrown, whether or not the directory existed.
     */
    fun deleteDirectory(context: Context, packageName: String, dirPath: String): Boolean {
        return try {
            File(dirPath).let { dir ->
                if (dir.exists()) dir.deleteRecursively()
            }
            reloadEvents.tryEmit(Unit)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun createModule(packageName: String): ChatSession {
        // Sessions are keyed by package name (loadSessions finds its chats by it); no model is chosen yet.
        val session = AiChatRepository.createSession(model = "", packageName = packageName)
        stateFlow.update {
            // The new session goes to the front of the list.
            it.copy(chats = listOf(session) + it.chats)
        }
        reloadEvents.tryEmit(Unit)
        return session
    }

    fun removeModuleOption(packageName: String, sessionId: String) {
        AiChatRepository.deleteSession(packageName, sessionId)
        stateFlow.update { state ->
            state.copy(chats = state.chats.filter { it.id != sessionId })
        }
        reloadEvents.tryEmit(Unit)
    }

    private fun syncPlugins(packages: List<PluginRecord>) {
        val pkgNames = TargetAppStore.getPackages()
        val ui = stateFlow.value.plugins
        // Keeps the order of the given records; only packages in the stored target set remain.
        val sorted = packages.filter { it.packageName in pkgNames }

        val newSet = sorted.map { it.packageName }.toSet()
        val oldSet = ui.map { it.packageName }.toSet()

        // Comparing sets ignores order, so a reordered but equal set falls into the else branch.
        // Example: state holds a and b, filtered records hold a, b and c, so the whole list is
        // rebuilt with values from ModuleConfigStore.
        if (newSet != oldSet) {
            val finalList = sorted.map { p ->
                p.copy(
                    enabled = ModuleConfigStore.isEnabled(p.packageName),
                    processMode = ModuleConfigStore.getProcessMode(p.packageName)
                )
            }
            stateFlow.update { it.copy(plugins = finalList) }
        } else {
            // Same packages: only refresh the first entry whose enabled flag changed.
            for (old in ui) {
                val enabled = ModuleConfigStore.isEnabled(old.packageName)
                if (old.enabled != enabled) {
                    stateFlow.update { state ->
                        state.copy(plugins = state.plugins.map {
                            if (it.packageName == old.packageName) it.copy(enabled = enabled) else it
                        })
                    }
                    return
                }
            }
        }
    }

    /** Saves the package names of the listed plugins. */
    fun persistEnabledPackages() {
        // The set holds every listed plugin regardless of its enabled flag, so toggling a plugin
        // does not change what is saved.
        val enabled = stateFlow.value.plugins
            .map { it.packageName }.toSet()
        TargetAppStore.savePackages(enabled)
    }

    /**
     * Returns null for a package outside the stored target set, one that getPackageInfo cannot
     * find, or one without applicationInfo.
     */
    fun loadPluginInfo(context: Context, packageName: String): PluginRecord? {
        val packages = TargetAppStore.getPackages()
        if (packageName !in packages) return null
        val pm = context.packageManager
        val packageInfo = try {
            pm.getPackageInfo(
                packageName,
                PackageManager.MATCH_DISABLED_COMPONENTS or PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS
            )
        } catch (e: Exception) {
            return null
        }
        val record = toPluginItem(packageInfo, pm) ?: return null
        return record.copy(
            enabled = ModuleConfigStore.isEnabled(packageName),
            processMode = ModuleConfigStore.getProcessMode(packageName)
        )
    }

    /**
     * Wraps the folder only when it exists; any exception also yields null.
     */
    fun getPluginFile(path: String): PluginInfo? {
        return try {
            val dir = File(path)
            if (dir.exists()) PluginInfo(dir) else null
        } catch (e: Exception) {
            null
        }
    }

    fun createPluginProject(
        packageName: String,
        name: String,
        author: String,
        version: String,
        desc: String,
        language: String
    ): Boolean {
        return try {
            val pluginDir = StorageRoots.getPluginDir(packageName).also { it.mkdirs() }
            // Every character other than ASCII letters, digits, underscore, hyphen or the common
            // CJK ideograph range becomes an underscore. Example: "My Plugin!" becomes
            // "My_Plugin_", and if taken, "My_Plugin__1", then "My_Plugin__2".
            val safeName = name.replace(Regex("[^a-zA-Z0-9_\\-\\u4e00-\\u9fa5]"), "_")
            var dirName = safeName
            var counter = 1
            var dir = File(pluginDir, dirName)
            // Append a counter until the folder name is free.
            while (dir.exists()) {
                dirName = "${safeName}_$counter"
                dir = File(pluginDir, dirName)
                counter++
            }
            dir.mkdirs()

            val props = Properties().apply {
                setProperty("name", name)
                setProperty("author", author)
                setProperty("version", version)
                setProperty("desc", desc)
                setProperty("language", language)
            }
            dir.resolve("info.prop").bufferedWriter().use { w ->
                props.store(w, null)
            }

            // The entry file holds a header naming author and plugin and one log call carrying the
            // localized template message.
            val logMessage = LSPilotApplication.application.getString(R.string.pluginTemplateLog, name)
            val entryContent = "// Created by $author\n// Plugin: $name\n\nlog(\"$logMessage\");"
            File(dir, "main.java").writeText(entryContent)

            reloadEvents.tryEmit(Unit)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun toPluginItem(info: PackageInfo, pm: PackageManager): PluginRecord? {
        val applicationInfo = info.applicationInfo ?: return null
        // Counts both preinstalled system apps and updated system apps as system.
        val isSystem = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        return PluginRecord(
            packageName = info.packageName,
            label = applicationInfo.loadLabel(pm).toString(),
            versionName = info.versionName ?: "Unknown",
            versionCode = getVersionCodeOf(info),
            enabled = false,
            applicationInfo = applicationInfo,
            isSystemApp = isSystem,
            category = applicationInfo.category == ApplicationInfo.CATEGORY_GAME,
            firstInstallTime = info.firstInstallTime,
            lastUpdateTime = info.lastUpdateTime
        )
    }

    fun getInstalledApps(context: Context): List<PluginRecord> {
        val pm = context.packageManager
        val installedPackages =
            pm.getInstalledPackages(
                PackageManager.MATCH_DISABLED_COMPONENTS or PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS
            )
        val result = ArrayList<PluginRecord>()
        for (info in installedPackages) {
            toPluginItem(info, pm)?.let { result.add(it) }
        }
        return result
    }

    fun getVersionCodeOf(packageInfo: PackageInfo): Long {
        return try {
            // Falls back to 0 if reading the version code throws an Exception.
            packageInfo.longVersionCode
        } catch (ignored: Exception) {
            0L
        }
    }
}
