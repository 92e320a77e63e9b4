/*
 * A function object that calls onClosed on the wrapped RoomDatabase when invoked.
 */
package unnamed

import androidx.room.RoomDatabase

internal class OnClosedRef(private val receiver: RoomDatabase) : () -> Unit {
    override fun invoke() = receiver.onClosed()
}
