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
        val modules = ModuleConfig.getModules()
        moduleCount.intValue = modules.size
        // Counts only modules that pass the check, and the home card shows it after the total.
        availableModuleCount.intValue = modules.count { ModuleChecker.isAvailable(it) }
        appCount.intValue = AppScopeConfig().getApps().size
    }
}
