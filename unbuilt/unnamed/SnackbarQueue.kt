/*
 * Queues snackbar requests and suspends each caller until its snackbar is answered. show wraps the
 * visuals and a CompletableDeferred in a data object, adds an entry under the queue mutex, then
 * awaits the deferred. The first dismiss or performAction on that data completes it and marks the
 * entry invisible, while the queue's dismiss removes the entry outright.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SnackbarQueue {
    private var nextId = 0L
    private val _entries = createEntryList<SnackbarEntry>()
    val entries: List<SnackbarEntry> get() = _entries
    private val mutex = Mutex()

    suspend fun dismiss(entry: SnackbarEntry) {
        mutex.withLock {
            _entries.remove(entry)
        }
    }

    suspend fun show(message: String, actionLabel: String? = null, withDismissAction: Boolean = false, duration: SnackbarDuration = SnackbarDuration.Short): SnackbarResult{
        val defer = CompletableDeferred<SnackbarResult>()
        val visual = SnackbarVisuals(message, actionLabel, withDismissAction, duration)
        mutex.withLock {
            // Incremented under the lock, so ids start at 1 and stay unique across concurrent
            // calls.
            val id = ++nextId
            SnackbarDataImpl(visual, defer, this, id).also {
                // Inserting at index 0 keeps the list newest first.
                _entries.add(0, SnackbarEntry(it.id, it))
            }
        }

        // Awaiting outside the lock lets other show and dismiss calls proceed meanwhile.
        return defer.await()
    }

    data class SnackbarEntry(
        val id: Long,
        val data: SnackbarData,
        val visible: Boolean = true,
    )

    private class SnackbarDataImpl(
        override val entry: SnackbarVisuals,
        private val result: CompletableDeferred<SnackbarResult>,
        private val queue: SnackbarQueue,
        val id: Long,
    ): SnackbarData {
        private var dismissed = false

        private val mutex = Mutex()

        // Marks this snackbar's entry in the queue as no longer visible.
        private suspend fun removeEntry(){
            queue.mutex.withLock {
                val index = queue._entries.indexOfFirst { it.id == id }
                if (index != -1){
                    // The entry is immutable, so it is replaced by a copy. An id already removed
                    // by the queue's dismiss gives -1 and changes nothing.
                    queue._entries[index] = queue._entries[index].copy(visible = false)
                }
            }
        }

        override suspend fun dismiss() {
            mutex.withLock {
                // Only the first of dismiss or performAction proceeds; later calls return here.
                if (dismissed) return
                dismissed = true
            }

            if (!result.isCompleted) result.complete(SnackbarResult.Dismissed)
            removeEntry()
        }

        override suspend fun performAction() {
            mutex.withLock {
                if (dismissed) return
                dismissed = true
            }

            if (!result.isCompleted) result.complete(SnackbarResult.ActionPerformed)
            removeEntry()
        }
    }
}
