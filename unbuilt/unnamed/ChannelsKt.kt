/*
 * Channel wraps an optional parent in a ChannelImpl, and coroutineScope runs a block inside a
 * ScopeCoroutine bound to the caller's context and continuation.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

fun Channel(parent: ParentJob? = null): Cancellable =
  ChannelImpl(parent)

suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
  suspendCoroutineUninterceptedOrReturn { continuation ->
    val coroutine = ScopeCoroutine(continuation.context, continuation)
    coroutine.runCoroutineUnchecked(coroutine, block)
  }
