/*
 * Holds the screen state for skill modules in a single immutable snapshot and turns user actions
 * into SkillManager calls. Setters copy new input into the snapshot, and action methods run the
 * SkillManager work on Dispatchers.IO. After that work they write the outcome or an error message
 * back. Every action that changes the installed skills ends by calling loadModules, which rebuilds
 * both sorted lists. All writes replace state.value with a copy, so each one keeps every field it
 * does not name.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R

/**
 * Manages UI state for skill modules such as loading, enabling, installing, creating, and removing skills.
 */
class ModuleViewModel2 : ViewModel() {
    /**
     * Each update reads state.value and writes back a copy, so callers see whole snapshots through
     * the read-only stateFlow below.
     */
    private val state = MutableStateFlow(ModuleUiState())
    val stateFlow = state.asStateFlow()

    init {
        // The first listing is taken only after the builtin docs are installed, as in restartService.
        viewModelScope.launch(Dispatchers.IO) {
            SkillManager.instance.installBuiltinDocs(LSPilotApplication.application)
            loadModules()
        }
    }

    /**
     * Enters edit mode with an empty title and no earlier error, so submitQuery starts from a
     * blank form.
     */
    fun beginEditing() {
        state.value = state.value.copy(isEditing = true, title = "", queryError = null)
    }

    fun clearError() {
        // Leaves edit mode and resets title and queryError together, undoing what beginEditing set
        // up.
        state.value = state.value.copy(queryError = null, isEditing = false, title = "")
    }

    fun clearNotice() {
        // Drops the pending removal target, so a later removeEntry call returns at once.
        state.value = state.value.copy(removeTarget = null)
    }

    fun clearStatus() {
        // Closes the add dialog and empties both inputs and import messages, but leaves
        // selectedTab and queryError as they are.
        state.value = state.value.copy(
            showAddDialog = false,
            installUrl = "",
            importUri = "",
            importError = null,
            importResult = null
        )
    }

    fun importModules() {
        // A blank or all-space importUri returns before any coroutine starts, so isBusy is never
        // set for empty input.
        val uriText = state.value.importUri.trim()
        if (uriText.isEmpty()) return
        viewModelScope.launch {
            state.value = state.value.copy(isBusy = true, queryError = null, importError = null, importResult = null)
            try {
                val uri = Uri.parse(uriText)
                // Content URIs are read through the content resolver, anything else is treated as a file path
                val result = if (uri.scheme == "content") {
                    withContext(Dispatchers.IO) {
                        // A null stream from openInputStream becomes an empty list, which later
                        // shows the no-modules message rather than an error.
                        runCatching {
                            LSPilotApplication.application.applicationContext.contentResolver.openInputStream(uri)?.use { input ->
                                SkillManager.instance.importZip(input)
                            } ?: emptyList()
                        }
                    }
                } else {
                    withContext(Dispatchers.IO) {
                        runCatching {
                            // Any scheme other than content is read as a plain file path from the
                            // untrimmed-free text, so a file URI with a scheme prefix goes down
                            // this branch too.
                            File(uriText).inputStream().use { input ->
                                SkillManager.instance.importZip(input)
                            }
                        }
                    }
                }
                val context = LSPilotApplication.application
                if (result.isFailure) {
                    val message = result.exceptionOrNull()?.message ?: context.getString(R.string.unknown_error)
                    // On failure importUri is kept, so the user can correct it and retry.
                    state.value = state.value.copy(isBusy = false, importError = context.getString(R.string.module_import_failed_format, message))
                    return@launch
                }
                val imported = result.getOrNull().orEmpty()
                state.value = state.value.copy(
                    isBusy = false,
                    importUri = "",
                    importError = null,
                    importResult = if (imported.isEmpty()) {
                        context.getString(R.string.module_import_no_modules)
                    } else {
                        context.getString(R.string.module_import_success_format, imported.size)
                    }
                )
                // The list is reloaded only after a successful import, including one that found
                // zero modules.
                loadModules()
            } catch (e: Exception) {
                val context = LSPilotApplication.application
                val message = e.message ?: context.getString(R.string.unknown_error)
                // Catches what escapes the runCatching blocks, such as a failure in Uri.parse, and
                // reports it with a separate message format.
                state.value = state.value.copy(isBusy = false, importError = context.getString(R.string.module_import_error_format, message))
            }
        }
    }

    fun loadModules() {
        // Each call launches its own coroutine, so overlapping calls each write a full snapshot
        // and the one finishing last wins.
        viewModelScope.launch {
            state.value = state.value.copy(isRefreshing = true)
            val user = withContext(Dispatchers.IO) { buildSortedModules() }
            val builtin = withContext(Dispatchers.IO) {
                // Builtin items are flagged isBuiltin and sorted by name like the user list, for
                // example names "b" and "a" come out as "a", "b".
                SkillManager.instance.listBuiltinSkills()
                    .map { ModuleItem(it, SkillManager.instance.isEnabled(it.name), isBuiltin = true) }
            }.sortedWith(compareBy { it.skill.name })
            state.value = state.value.copy(
                isRefreshing = false,
                userModules = user,
                builtinModules = builtin
            )
        }
    }

    fun removeEntry() {
        // Only a name stored earlier through setFilterText is deleted; with no target nothing
        // happens.
        val name = state.value.removeTarget ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) { SkillManager.instance.deleteSkill(name) }
            // The target is cleared before reloading, so the removed entry is not offered for
            // deletion again.
            state.value = state.value.copy(removeTarget = null)
            loadModules()
        }
    }

    fun restartService() {
        viewModelScope.launch {
            state.value = state.value.copy(isRestarting = true)
            // The 300 ms pause keeps isRestarting true long enough to be seen even when the
            // install is quick.
            delay(300)
            // Like the launch in init, the install runs on Dispatchers.IO.
            // loadModules starts its own coroutine, so isRestarting is cleared before that reload
            // finishes.
            withContext(Dispatchers.IO) { SkillManager.instance.installBuiltinDocs(LSPilotApplication.application) }
            loadModules()
            state.value = state.value.copy(isRestarting = false)
        }
    }

    fun setFilterText(filterText: String) {
        // Stores the given text as removeTarget, which removeEntry later deletes and clearNotice
        // clears.
        state.value = state.value.copy(removeTarget = filterText)
    }

    fun setTitle(title: String) {
        state.value = state.value.copy(title = title)
    }

    fun setMessage(query: String) {
        // Stores the raw install input; installModule trims it only when it runs.
        state.value = state.value.copy(installUrl = query)
    }

    fun setSubtitle(installUrl: String) {
        // New import text clears the previous import error and result, so stale messages do not
        // stay next to changed input.
        state.value = state.value.copy(importUri = installUrl, importError = null, importResult = null)
    }

    fun setPosition(position: Int) {
        // Switches tabs without touching showAddDialog, resetting both inputs so text from one tab
        // does not carry into the other.
        state.value = state.value.copy(
            selectedTab = position,
            installUrl = "",
            importUri = "",
            importError = null,
            importResult = null
        )
    }

    fun toggleModule(module: ModuleItem) {
        viewModelScope.launch {
            // The new flag is the inverse of the item's snapshot value, so toggling an item from
            // an outdated list can set the same state twice.
            SkillManager.instance.setSkillEnabled(module.skill.name, !module.enabled)
            loadModules()
        }
    }

    fun setSelectedTab(selectedTab: Int = 0) {
        // Opens the add dialog on the given tab (0 by default) with empty inputs and no earlier
        // error.
        state.value = state.value.copy(
            queryError = null,
            showAddDialog = true,
            selectedTab = selectedTab,
            installUrl = "",
            importUri = "",
            importError = null,
            importResult = null
        )
    }

    fun submitQuery() {
        val query = state.value.title.trim()
        // A blank title returns without touching state, so edit mode stays open.
        if (query.isBlank()) return
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { SkillManager.instance.createSkill(query) }
            }
            val context = LSPilotApplication.application
            if (result.isFailure) {
                val message = result.exceptionOrNull()?.message ?: context.getString(R.string.unknown_error)
                // On failure edit mode and the title stay, so the user can change the name and
                // resubmit.
                state.value = state.value.copy(queryError = context.getString(R.string.module_create_failed_format, message))
            } else {
                state.value = state.value.copy(
                    isEditing = false,
                    title = "",
                    queryError = null
                )
                loadModules()
            }
        }
    }

    fun installModule() {
        val rawInput = state.value.installUrl.trim()
        if (rawInput.isBlank()) return
        viewModelScope.launch {
            state.value = state.value.copy(isBusy = true, queryError = null)
            val result = withContext(Dispatchers.IO) {
                runCatching { SkillManager.instance.installFromUrl(rawInput) }
            }
            val context = LSPilotApplication.application
            if (result.isFailure) {
                val message = result.exceptionOrNull()?.message ?: context.getString(R.string.unknown_error)
                // A failed install keeps the dialog open and leaves installUrl in place for
                // another try.
                state.value = state.value.copy(
                    isBusy = false,
                    queryError = context.getString(R.string.module_install_failed_format, message),
                    showAddDialog = true
                )
            } else {
                // Success closes the dialog and empties the input before the list is reloaded.
                state.value = state.value.copy(
                    isBusy = false,
                    queryError = null,
                    showAddDialog = false,
                    installUrl = ""
                )
                loadModules()
            }
        }
    }

    private fun buildSortedModules(): List<ModuleItem> {
        // Looks up each user skill's enabled flag by name and sorts by name using case-sensitive
        // String order, so "B" comes before "a".
        return SkillManager.instance.listUserSkills()
            .map { ModuleItem(it, SkillManager.instance.isEnabled(it.name)) }
            .sortedWith(compareBy { it.skill.name })
    }
}
