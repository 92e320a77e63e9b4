/*
 * Singleton r87 for p94: h builds a fresh p94 and j ignores its argument.
 */
package unnamed

internal object LeafNode : r87<p94>() {
    override fun h(): p94 = p94()

    override fun hashCode(): Int = -1929324230

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun j(v: p94) { /* nothing to do here */ }
}
