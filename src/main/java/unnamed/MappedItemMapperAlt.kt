/*
 * Applies transform to items[i] for an index, exactly as MappedItemMapper does; an out-of-range
 * index throws.
 */
package unnamed

class MappedItemMapperAlt(
    private val transform: (ListItem) -> Any?,
    private val items: List<ListItem>
) : Function1<Int, Any?> {
    fun mapItemAtAlt(i: Int): Any? = transform(items[i])
    override fun invoke(p1: Int): Any? = mapItemAtAlt(p1)
}
