/*
 * Turns a stream of HistoryUiState into a stream of its session, one emission per state, nulls and
 * repeats included.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlowSource(private val flow: Flow<HistoryUiState>) : Flow<ChatSession?> {
    override suspend fun collect(collector: FlowCollector<ChatSession?>) {
        flow.collect { uiState: HistoryUiState ->
            collector.emit(uiState.session)
        }
    }
}
