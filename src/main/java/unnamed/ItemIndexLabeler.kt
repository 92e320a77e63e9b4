/*
 * Looks up the item at the given index and returns whatever transform produces for it; an index
 * outside items throws.
 */
package unnamed

class ItemIndexLabeler(
    private val transform: (TemplateItem) -> Any?,
    private val items: List<TemplateItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return labelItem(index)
    }
    fun labelItem(it: Int): Any? {
        return transform.invoke(items[it])
    }
}
