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
        // A toggle updates the view model first, then pushes the change using the record uid;
        // delete and navigate call onToggle and onLog with the record id.
        PluginItemMiuixRender(
            item = item,
            packageName = packageName,
            navController = navController,
            onToggleChange = { enabled ->
                viewModel.setModuleEnabled(packageName, item.record.id, enabled)
                BridgeServer.pushPluginToggle(item.record.uid, enabled, packageName)
            },
            onDelete = { onToggle(item.record.id) },
            onNavigate = { onLog(item.record.id) }
        )
    }
}
