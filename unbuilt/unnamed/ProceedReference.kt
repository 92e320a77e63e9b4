/*
 * Wraps a SuspendValue so that a bound callProceed reference can proceed it.
 */
package unnamed

internal class ProceedReference(private val scope: SuspendValue<*>) {
    suspend fun callProceed() {
        ProceedingEffectHandler.proceedAndAwait(this.scope)
    }
}
