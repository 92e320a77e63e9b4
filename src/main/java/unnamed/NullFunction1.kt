/*
 * Ignores its argument and always returns null, so it works as a placeholder function.
 */
package unnamed

public object NullFunction1 : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
