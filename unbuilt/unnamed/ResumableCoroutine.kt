package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Coroutine that hands its final state back to the given [completion] continuation.
 */
open class ResumableCoroutine(context: CoroutineContext, @JvmField val completion: Continuation<Any?>) : EventLoopBase(context, true, true), CoroutineStackFrame {
    /**
     * Marked scoped, so its final state goes to completion rather than being handled as a
     * standalone job.
     */
    final override val isScopedCoroutine: Boolean get() = true

    /**
     * Links debug stack traces to the caller when completion is itself a stack frame.
     */
    final override val callerFrame: CoroutineStackFrame? get() = completion as? CoroutineStackFrame

    // Yes, ignore stack trace element since we don't have one
    final override val stackTraceElement: StackTraceElement? get() = null

    // Resumes the completion through its interceptor
    override fun dispatchResume(state: Any?) {
        resumeIntercepted(completion.intercepted(), recoverState(state, completion))
    }

    // Resumes the completion directly
    override fun resumeDirectly(state: Any?) {
        // Resumes on the current thread without passing through a dispatcher.
        completion.resumeWith(recoverState(state, completion))
    }

    open fun onCancelled() {}
}
