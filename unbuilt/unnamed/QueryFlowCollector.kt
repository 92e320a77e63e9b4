package unnamed

/**
 * FlowCollector<String> that launches a coroutine in [scope] for each emitted
 * string, passing it to [SnackbarQueue.show].
 */
class QueryFlowCollector(
    private val scope: CoroutineScope2,
    private val snackbarQueue: SnackbarQueue,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        onQuery(value)
    }

    suspend fun onQuery(query: String) {
        // Each value gets its own launched coroutine, so emit does not wait for show to finish.
        CoroutineBuilders.launch(scope) { snackbarQueue.show(query) }
    }
}
