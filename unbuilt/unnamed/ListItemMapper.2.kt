package unnamed

/**
 * Index must be within items, or items[index] throws IndexOutOfBoundsException.
 */
class ListItemMapper (private val transform: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    fun getItem (index: Int): Any? {
        return transform(items[index])
    }

    override fun invoke (p: Int) : Any? {
        return getItem(p)
    }
}
