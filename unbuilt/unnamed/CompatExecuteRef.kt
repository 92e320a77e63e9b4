/*
 * Wraps a RoomDatabase so a suspend block can be passed to compatTransactionCoroutineExecute.
 */
package unnamed

import androidx.room.RoomDatabase

internal class CompatExecuteRef(private val receiver: RoomDatabase) {
    suspend fun executeCompat(block: suspend () -> Any?): Any? =
        receiver.compatTransactionCoroutineExecute(block)
}
