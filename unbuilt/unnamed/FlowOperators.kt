/*
 * Flow operators: a per-value mapping built on Flows.transformFlow and a channel-backed
 * transforming flow.
 */
package unnamed

internal object FlowOperators {
    /**
     * Read from a system property with default 16 and bounds 1 to Int.MAX_VALUE.
     */
    val DEFAULT_CONCURRENCY: Int =
        SystemProps.intProperty("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)

    /** Emits the result of [transform] for every value of [flow]. */
    fun <T, R> transformWith(flow: DataFlow<T>, transform: suspend (T) -> R): DataFlow<R> =
        Flows.transformFlow(flow) { collector: DataFlowCollector<R>, value: T ->
            val result = transform(value)
            collector.emit(result)
        }

    fun <T, R> buildChannelFlow(
        flow: DataFlow<T>,
        function: suspend (DataFlowCollector<R>, T) -> Unit
    ): DataFlow<R> = TransformingChannelFlow(function, flow)
}
