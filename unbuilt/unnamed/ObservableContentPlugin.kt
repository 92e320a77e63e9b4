/*
 * Casts the supplied value to a suspend reducer and installs a named phase on the node's context,
 * feeding each pending effect and the current state through the reducer.
 */
package unnamed

internal object ObservableContentPlugin : ValueConsumer {
    override fun accept(node: ComposeNode2, value: Any) {
        @Suppress("UNCHECKED_CAST")
        val reducer = value as suspend (Any, PendingEffect) -> PendingEffect?
        installObservableContentCollector(node, reducer)
    }

    fun installObservableContentCollector(
        node: ComposeNode2,
        reducer: suspend (Any, PendingEffect) -> PendingEffect?,
    ) {
        val phase = NamedPhase("ObservableContent")
        node.context().register(ContextKeys.observable.key(), phase)
        // Passes each pending effect through the reducer and continues with its result, if any.
        node.context().attach(phase) { stateValue, pendingValue ->
            if (pendingValue !is PendingEffect) return@attach
            val currentState = stateValue.getValue()
            // A null result leaves the state unchanged.
            val nextState = reducer(currentState, pendingValue) ?: return@attach
            stateValue.update(nextState)
        }
    }
}
