/*
 * Maps an index to null after reading items[i], so an out-of-range index throws.
 */
package unnamed

class NullItemProvider(
    private val items: List<ListItem>
) : Function1<Int, Any?> {
    fun getItemOrNull(i: Int): Any? {
        items[i]
        return null
    }

    override fun invoke(p1: Int): Any? = getItemOrNull(p1)
}
