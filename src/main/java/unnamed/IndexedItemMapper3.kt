/*
 * Adapts a two-argument block into an index function that also receives the item at that index.
 */
package unnamed

class IndexedItemMapper3(
    private val block: (Int, ListItem) -> Any?,
    private val items: List<ListItem>
) : Function1<Int, Any?> {
    fun invokeAt(i: Int): Any? = block(i, items[i])
    override fun invoke(p1: Int): Any? = invokeAt(p1)
}
