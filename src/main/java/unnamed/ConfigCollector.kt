/*
 * Each emitted Unit rescans the record's package with refresh on, then reloads that plugin, always
 * in that order.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector(
    private val viewModel: PluginListViewModel,
    private val context: Context,
    private val record: PluginRecord
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.scanPlugins(context, record.packageName, refresh = true)
        viewModel.reloadPlugin(record.packageName)
    }
}
