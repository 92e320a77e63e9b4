/*
 * Turns a per-item transform into an index function over items; an out-of-range index throws.
 */
package unnamed

class MappedItemMapper(
    private val transform: (ListItem) -> Any?,
    private val items: List<ListItem>
) : Function1<Int, Any?> {
    fun mapItemAt(i: Int): Any? = transform(items[i])
    override fun invoke(p1: Int): Any? = mapItemAt(p1)
}
