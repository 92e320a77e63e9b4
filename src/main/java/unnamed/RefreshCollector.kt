/*
 * Calls viewModel.refresh() for each unit signal, in the order the signals arrive.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(private val viewModel: HistoryViewModel) : FlowCollector<Unit> {
    override suspend fun emit(unit: Unit) {
        refreshState(unit)
    }

    suspend fun refreshState(unit: Unit) {
        viewModel.refresh()
    }
}
