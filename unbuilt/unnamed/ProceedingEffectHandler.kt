/*
 * Consumes a ProceedingEffect value for a ComposeNodeScope by installing an interceptor on the
 * scope's pipeline under ContextKeys.interceptKey(). When the interceptor runs, the effect
 * receives the intercepted value and a callback that calls proceed() on that same SuspendValue.
 */
package unnamed

object ProceedingEffectHandler : ValueConsumer {
    /**
     * The cast throws ClassCastException for any value that is not a ProceedingEffect.
     */
    override fun accept(scope: ComposeNodeScope, value: Any?) {
        ProceedingEffectHandler.launchProceedingEffect(
            scope,
            value as ProceedingEffect
        )
    }

    fun launchProceedingEffect(scope: ComposeNodeScope, effect: ProceedingEffect) {
        scope.pipeline().intercept(ContextKeys.interceptKey()) { suspendValue, _ ->
            val proceedReference = ProceedReference(suspendValue)
            effect(
                suspendValue.value,
                proceedReference::callProceed
            )
        }
    }

    suspend fun proceedAndAwait(scope: SuspendValue<*>) {
        awaitProceed(scope)
    }

    suspend fun awaitProceed(scope: SuspendValue<*>) {
        scope.proceed()
    }
}
