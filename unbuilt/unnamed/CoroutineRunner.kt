@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

/** Runner for coroutines. */
internal object CoroutineRunner {

    /** Completes [coroutine] with the cause of [e] and rethrows that cause. */
    fun completeAndRethrow(coroutine: ResumableCoroutine<*>, e: DispatcherException): Nothing {
        coroutine.completeWithState(ConsumableThrowable(e.cause))
        throw e.cause
    }

    /**
     * Runs [block] undispatched in [coroutine]; a failure of the completed state is always rethrown.
     */
    fun <R, T> runCoroutineUnchecked(coroutine: ResumableCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
        runCoroutineBlock(coroutine, true, receiver, block)

    /**
     * Runs [block] undispatched in [coroutine]; a timeout of [coroutine] itself is rethrown
     * only when [block] failed on its own.
     */
    fun <R, T> runCoroutineChecked(coroutine: ResumableCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
        runCoroutineBlock(coroutine, false, receiver, block)

    fun <R, T> runCoroutineBlock(
        coroutine: ResumableCoroutine<T>,
        unchecked: Boolean,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        // A DispatcherException completes the coroutine with its cause and is rethrown. Any other
        // failure is wrapped so it flows through completion.
        var result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: DispatcherException) {
            completeAndRethrow(coroutine, e)
        } catch (e: Throwable) {
            ConsumableThrowable(e)
        }
        // The block has returned a value, suspended, or failed
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        // COMPLETING_WAITING means completion must wait, so the caller sees a suspension.
        val state = coroutine.completeOnce(result)
        if (state === ResultUnwrapper.COMPLETING_WAITING) return COROUTINE_SUSPENDED
        coroutine.afterUndispatchedCompletion()
        if (state is ConsumableThrowable) {
            // Unchecked mode rethrows every failure. Checked mode rethrows a foreign failure, or
            // its own timeout only when the block itself failed. Otherwise it returns the block's
            // value.
            if (unchecked || isForeignException(coroutine, state.throwable)) throw state.throwable
            if (result is ConsumableThrowable) throw result.throwable
        } else {
            result = ResultUnwrapper.unbox(state)
        }
        return result
    }

    /** True unless [e] is a timeout raised by [coroutine] itself. */
    fun isForeignException(coroutine: ResumableCoroutine<*>, e: Throwable) =
        e !is TimeoutFailure || e.coroutine !== coroutine

    fun <R, T> startCoroutineUndispatched(
        function: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Debug probes may wrap the completion, so the wrapper is used from here on.
        val actualCompletion = probeCoroutineCreated(completion)
        val value = try {
            val coroutineContext = actualCompletion.context
            // The thread context is restored in finally, so thread-local elements are undone even
            // when the block throws.
            val updateThreadContext = ThreadContext.update(coroutineContext, null)
            try {
                probeCoroutineResumed(actualCompletion)
                function.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                ThreadContext.restore(coroutineContext, updateThreadContext)
            }
        } catch (e: Throwable) {
            // DispatcherException is unwrapped so the completion sees the underlying cause.
            actualCompletion.resumeWith(Result.failure(if (e is DispatcherException) e.cause else e))
            return
        }
        // A suspended block resumes the completion itself later.
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resumeWith(Result.success(value as T))
        }
    }
}
