/*
 * Returns null for any argument; NO_OP is one shared instance to reuse.
 */
package unnamed

class NoOpLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        val NO_OP = NoOpLambda()
    }
}
