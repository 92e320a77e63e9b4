/*
 * Returns a deferred suspend block that forwards query to the selected tool's qualifiedName
 * through PluginManager.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun lookupLambda(selected: PluginTool, query: String): suspend CoroutineScope.() -> Any? = {
        PluginManager.invokeTool(selected.qualifiedName, query)
    }
