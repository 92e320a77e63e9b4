/*
 * Holds a RoomDatabase and forwards a suspend block to its compatTransactionCoroutineExecute.
 */
package unnamed

import androidx.room.RoomDatabase

internal class CompatTransactionRef(private val receiver: RoomDatabase) {
    suspend fun executeCompatAlt(block: suspend () -> Any?): Any? =
        receiver.compatTransactionCoroutineExecute(block)
}
