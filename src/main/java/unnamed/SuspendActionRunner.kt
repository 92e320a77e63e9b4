/*
 * Wraps a suspending action so a coroutine scope can invoke it directly.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendActionRunner(
    private val action: suspend () -> Unit
) {
    suspend operator fun CoroutineScope.invoke() {
        action()
    }
}
