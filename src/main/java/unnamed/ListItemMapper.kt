/*
 * Maps an index to its transformed source element through either invoke or getItem.
 */
package unnamed

class ListItemMapper(
    private val source: List<Any?>,
    private val transform: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(source[index])

    fun getItem(index: Int): Any? = transform(source[index])
}
