/*
 * Maps an index to transform applied to that list element.
 */
package unnamed

class IndexedListMapper(
    private val data: List<Any?>,
    private val transform: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(data[index])
    }
}
