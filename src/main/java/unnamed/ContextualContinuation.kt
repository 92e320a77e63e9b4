/*
 * Gives a continuation a different coroutine context while forwarding resumption to the delegate,
 * and links stack walks through the delegate's frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Wraps a continuation with a specific context.
 */
class ContextualContinuation(
    private val delegate: Continuation<Any?>,
    override val context: CoroutineContext
) : Continuation<Any?> by delegate, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame
    /**
     * Returning null means this wrapper adds no frame of its own to a reconstructed coroutine
     * stack trace.
     */
    override fun getStackTraceElement(): StackTraceElement? = null
}
