/*
 * A single shared function object that ignores its argument and always returns null.
 */
package unnamed

object NoOpHandler : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
