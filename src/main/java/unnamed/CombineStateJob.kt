/*
 * Feeds a collector from the shared registry when a session is given, re-checking on every
 * registry update, and emits one null when no session is given.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CombineStateJob {
    suspend operator fun invoke(collector: FlowCollector<String?>, session: ChatSession?) {
        collector.emitAll(
            if (session == null) flowOf(null) else sessionChatflow(session)
        )
    }

    private fun sessionChatflow(session: ChatSession): Flow<String?> {
        return object : Flow<String?> {
            override suspend fun collect(collector: FlowCollector<String?>) {
                SharedStateRegistry.getStateFlow().collect { registry ->
                    val entry = registry.entries.firstOrNull { e ->
                        e.key != session.id && e.value != session.packageName
                    }
                    // Emits null when no entry qualifies, so collectors also see the absence.
                    collector.emit(entry?.value)
                }
            }
        }
    }
}
