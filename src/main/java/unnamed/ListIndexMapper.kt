/*
 * Acts as a function from an index to the transformed element at that position.
 */
package unnamed

class ListIndexMapper(
    private val array: List<Any?>,
    private val transform: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(array[index])
}
