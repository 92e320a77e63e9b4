/*
 * Maps an index to its transformed list element; invoke and getItem behave identically.
 */
package unnamed

class IndexedItemMapper(
    private val array: List<Any?>,
    private val transform: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(array[index])

    fun getItem(index: Int): Any? = transform(array[index])
}
