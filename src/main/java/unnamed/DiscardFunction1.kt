/*
 * Returns null for any argument, so it can act as a no-op callback.
 */
package unnamed

object DiscardFunction1 : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
