package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import me.yun.lspilot.bridge.binder.BridgeServer

class LazyPluginItemComposable(
    private val items: List<PluginItem>,
    private val packageName: String,
    private val navController: NavigationCallback,
    private val viewModel: PluginListViewModel,
    private val onToggle: (String) -> Unit,
    private val onLog: (String) -> Unit
) {
    @Composable
    fun composeItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A toggle updates the view model first, then pushes the change using the plugin name;
        // delete and navigate call onToggle and onLog with the plugin folder's path.
        PluginItemMiuixRender(
            item = item,
            packageName = packageName,
            navController = navController,
            onToggleChange = { enabled ->
                viewModel.setModuleEnabled(packageName, item.info.name, enabled)
                BridgeServer.pushPluginToggle(item.info.name, enabled, packageName)
            },
            onDelete = { onToggle(item.info.path) },
            onNavigate = { onLog(item.info.path) }
        )
    }
}
