/*
 * Holds a suspending block and runs it on each invoke within a coroutine scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendBlockRunner(
    private val block: suspend () -> Unit
) {
    suspend operator fun CoroutineScope.invoke() {
        block()
    }
}
