/*
 * Starts a coroutine in undispatched mode, so the block runs at once in the calling thread until
 * its first suspension. A scope with Dispatchers.Default, or with no dispatcher found, gets a
 * plain launch on Default. Any other dispatcher is wrapped in a
 * DeferredDispatchCoroutineDispatcher, and the launch runs in a scope built from a
 * WrappedCoroutineContext.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object CoroutineLaunchers {
  inline fun launchUndispatched(
    coroutineScope: CoroutineScope,
    noinline block: suspend CoroutineScope.() -> Unit,
  ): Job {
    val originalDispatcher = DispatcherLookup.find(coroutineScope.coroutineContext)

    // A null lookup falls back to Default, the same as a scope already on Default.
    if (originalDispatcher == null || originalDispatcher == Dispatchers.Default) {
      return coroutineScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED, block)
    }

    val deferredDispatchScope = CoroutineScope(WrappedCoroutineContext(coroutineScope.coroutineContext))
    return deferredDispatchScope.launch(
      context = DeferredDispatchCoroutineDispatcher(originalDispatcher),
      start = CoroutineStart.UNDISPATCHED,
      block = block,
    )
  }
}
