/*
 * Registers an interceptor on the receive pipeline in a new phase placed before
 * ClientPhases.before. Any throwable from context.fetch() in that phase goes to the handler
 * together with the session's frame sink.
 */
package unnamed

object BeforeReceivePlugin : ValueConsumer {
    override fun accept(scope: ComposeNodeScope, handler: Any?) {
        @Suppress("UNCHECKED_CAST")
        installBeforeReceive(scope, handler as suspend (SessionFrameSink, Throwable) -> Throwable?)
    }

    fun installBeforeReceive(scope: ComposeNodeScope, handler: suspend (SessionFrameSink, Throwable) -> Throwable?) {
        val phase = NamedPhase("BeforeReceive")
        scope.receivePipeline.insertPhaseBefore(ClientPhases.before, phase)
        scope.receivePipeline.intercept(phase) { context: SuspendValue, call: ReceivePayload ->
            try {
                context.fetch()
            } catch (cause: Throwable) {
                val session = (context.value as WebSocketSession).frameSink
                val newCause = handler(session, cause)
                // A null result from the handler swallows the failure, and any other result is
                // thrown in its place.
                if (newCause != null) throw newCause
            }
        }
    }
}
