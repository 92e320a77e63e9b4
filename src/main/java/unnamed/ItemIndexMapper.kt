/*
 * Applies transform to the item at the given index of items; an out-of-range index throws from the
 * list lookup.
 */
package unnamed

class ItemIndexMapper(
    private val transform: (TemplateItem) -> Any?,
    private val items: List<TemplateItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapItem(index)
    }
    fun mapItem(it: Int): Any? {
        return transform.invoke(items[it])
    }
}
