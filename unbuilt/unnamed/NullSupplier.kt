/*
 * Stateless function object whose invoke returns null on every call.
 */
package unnamed

object NullSupplier : Function0<SessionHandle?> {
    override fun invoke(): SessionHandle? = null
}
