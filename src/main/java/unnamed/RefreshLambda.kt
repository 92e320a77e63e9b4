/*
 * Returns a suspend block that reloads a module's Compose state from PluginManager. Each run may
 * first re-enable the module, then publishes whether its compiler is loaded, its tool list, the
 * last error when no tools came back, and a checked flag for each tool.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

fun refreshLambda(
    module: ModuleInfo,
    retryCount: MutableState<Int>,
    timeoutSeconds: MutableState<Int>,
    enabled: MutableState<Boolean>,
    tools: MutableState<List<PluginTool>>,
    statusText: MutableState<String?>,
    paramChecked: SnapshotStateMap<String, Boolean>
): suspend CoroutineScope.() -> Unit = {
        if (retryCount.value > timeoutSeconds.value) {
            // Because timeoutSeconds is then set to retryCount, a retryCount of 3 against 2
            // re-enables the module once, and a rerun at 3 skips this step.
            PluginManager.setEnabled(module, true)
        }
        timeoutSeconds.value = retryCount.value
        val list = PluginManager.getTools(module)
        val compiler = PluginManager.getCompiler(module)
        enabled.value = compiler != null && compiler.isLoaded
        tools.value = list
        statusText.value = if (list.isEmpty()) PluginManager.getLastError(module) else null
        list.forEach {
            paramChecked[it.qualifiedName] = PluginManager.isToolEnabled(module, it.qualifiedName)
        }
    }
