/*
 * A shared single-argument function that ignores its input and always returns null.
 */
package unnamed

object NullFunction : (Any?) -> Any? {
    override fun invoke (p: Any?) : Any? {
        return null
    }
}
