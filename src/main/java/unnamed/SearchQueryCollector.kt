/*
 * Copies each incoming search query into the view-model state. A null query ends searching, and
 * any non-null query, even an empty one, turns it on.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SearchQueryCollector(private val viewModel: HistoryViewModel) : FlowCollector<String?> {
    override suspend fun emit(query: String?) {
        updateSearchQuery(query)
    }

    suspend fun updateSearchQuery(query: String?) {
        viewModel.state.update {
            it.copy(
                searchQuery = query,
                isSearching = query != null
            )
        }
    }
}
