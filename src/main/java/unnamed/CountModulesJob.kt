package unnamed

import androidx.compose.runtime.MutableIntState

class CountModulesJob(
    private val moduleCount: MutableIntState,
    private val availableModuleCount: MutableIntState,
    private val appCount: MutableIntState,
) {

    /**
     * An empty module list gives "0 / 0" on the home card. Apps are counted separately from
     * modules.
     */
    suspend fun invokeSuspend() {
        val modules = TargetAppStore.getPackages()
        moduleCount.intValue = modules.size
        // Counts only modules that are switched on, and the home card shows it after the total.
        availableModuleCount.intValue = modules.count { ModuleConfigStore.isEnabled(it) }
        // Apps in the framework's scope; 0 while its service is not connected.
        appCount.intValue = DynamicScopeManager.service?.scope?.size ?: 0
    }
}
