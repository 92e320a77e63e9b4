package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job

internal object AtomicSlotUtils {
    class SlotEntry(val job: Job?, val value: Any?)

    fun newSlot(): AtomicReference<SlotEntry?> = AtomicReference(null)

    fun peekValue(slot: AtomicReference<SlotEntry?>): Any? = slot.get()?.value

    // Installs a new entry, cancels the previous one's job and runs the session;
    // the slot is cleared afterwards only if it still holds this entry.
    suspend fun replaceAndRun(
        slot: AtomicReference<SlotEntry?>,
        withContext: (CoroutineScope) -> Any?,
        session: suspend (Any?) -> Any?
    ): Any? = coroutineScope {
        // The entry's job is this coroutineScope's job, so cancelling it from a later call cancels
        // this session too.
        val entry = SlotEntry(coroutineContext.job, withContext(this))
        val prev = slot.getAndSet(entry)
        // The previous session is cancelled and awaited before this one starts.
        prev?.job?.cancelAndJoin()
        try {
            session(entry.value)
        } finally {
            // compareAndSet leaves a newer entry in place, so finishing here does not clear a
            // replacement's slot.
            slot.compareAndSet(entry, null)
        }
    }
}
