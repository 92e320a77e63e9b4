/*
 * Keeps process-wide keyed state in concurrent maps: list StateFlows created empty on first
 * access, per-key counters stamped from one global sequence, CompletableDeferred listeners grouped
 * by type, disposer callbacks, and boolean flags mirrored into one map flow of key to uid. Flows
 * are created by computeIfAbsent, so every reader and writer of a key shares one flow instance
 * whoever touches it first. enableFlag and disableFlag update both the per-key flag flow and the
 * map flow.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds process-wide shared state: list flows, counters, flags, listeners and disposers.
 */
internal object SharedStateRegistry {

    /**
     * Values are typed Any?, so readers of getSharedFlow must cast the list themselves.
     */
    private val sharedFlows = ConcurrentHashMap<String, MutableStateFlow<Any?>>()
    private val lazyFlows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()
    private val counters = ConcurrentHashMap<String, Long>()
    /**
     * One sequence for all keys: incrementing "a" then "b" stores 1 and 2, not 1 and 1.
     */
    private val nextId = AtomicLong(0L)
    private val disposers = ConcurrentHashMap<String, () -> Unit>()
    /**
     * Maps each enabled flag key to the uid that enabled it; update swaps in a new map, so
     * collectors see snapshots.
     */
    private val flagState: MutableStateFlow<Map<String, String>> = MutableStateFlow(emptyMap())
    private val listeners = ConcurrentHashMap<String, Pair<String, CompletableDeferred<String>>>()

    // -- Shared list & counter operations -------------------------------------------------------

    fun setSharedList(key: String, list: List<*>) {
        // The first write creates the flow later returned by getSharedFlow, so earlier and later
        // collectors observe this value.
        sharedFlows.computeIfAbsent(key) {
            createEmptyListFlow(it)
        }.value = list
    }

    fun getSharedFlow(key: String): StateFlow<Any?> =
        sharedFlows.computeIfAbsent(key) {
            createEmptyListFlowFor(it)
        }

    /**
     * Returns 0 for keys never incremented, otherwise the last global id given to the key.
     */
    fun getCounter(key: String): Long = counters[key] ?: 0L

    fun incrementCounter(key: String): Long {
        val id = nextId.incrementAndGet()
        counters[key] = id
        return id
    }

    // -- Listener registry ----------------------------------------------------------------------

    fun putListener(id: String, type: String, signal: CompletableDeferred<String>) {
        // Replaces an existing listener with the same id without completing its signal.
        listeners[id] = type to signal
    }

    fun removeListener(id: String) {
        listeners.remove(id)
    }

    /** Completes and removes every listener registered for [type]. */
    fun notifyAndRemoveListeners(type: String, payload: String) {
        // Matching entries are removed even if their signal was already completed, since complete
        // then just returns false.
        listeners.entries
            .removeIf { (_, entry) ->
                if (entry.first == type) {
                    entry.second.complete(payload)
                    true
                } else {
                    false
                }
            }
    }

    /**
     * Returns null once the id was removed or notified.
     */
    fun getListener(id: String): CompletableDeferred<String>? =
        listeners[id]?.second

    // -- Disposer registry ----------------------------------------------------------------------

    fun registerDisposer(key: String, dispose: () -> Unit) {
        disposers[key] = dispose
    }

    fun removeDisposer(key: String) {
        disposers.remove(key)
    }

    fun runDisposer(key: String) {
        // The entry is removed only after the disposer returns normally.
        disposers[key]?.invoke()
        disposers.remove(key)
    }

    // -- Flag operations ------------------------------------------------------------------------

    fun getLazyFlow(key: String): StateFlow<Boolean> =
        lazyFlows.computeIfAbsent(key) {
            createDisabledFlagFor(it)
        }

    fun getStateFlow(): StateFlow<Map<String, String>> =
        flagState.asStateFlow()

    fun enableFlag(key: String, uid: String) {
        // Sets the flag flow before publishing the map entry; enabling again with another uid
        // overwrites the stored uid.
        lazyFlows.computeIfAbsent(key) {
            createDisabledFlag(it)
        }.value = true
        flagState.update { it + (key to uid) }
    }

    fun disableFlag(key: String) {
        // An unknown key creates no flow; removing it from the map is a no-op.
        lazyFlows[key]?.value = false
        flagState.update { it - key }
    }

    /**
     * Needs a different key and a different uid: with {a→u1, b→u1}, ("a","u1") is false and
     * ("a","u2") is true.
     */
    fun hasOtherEntry(key: String, uid: String): Boolean =
        flagState.value.entries.any { it.key != key && it.value != uid }

    // -- Private helpers ------------------------------------------------------------------------

    private fun createEmptyListFlow(key: String): MutableStateFlow<Any?> =
        MutableStateFlow(emptyList<Any?>())

    /**
     * Ignores key, like the other creators below.
     */
    private fun createEmptyListFlowFor(key: String): MutableStateFlow<Any?> =
        MutableStateFlow(emptyList<Any?>())

    private fun createDisabledFlag(key: String): MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    private fun createDisabledFlagFor(key: String): MutableStateFlow<Boolean> =
        MutableStateFlow(false)
}
