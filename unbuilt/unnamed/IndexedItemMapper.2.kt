package unnamed

/**
 * The transform runs on every call; results are not cached.
 */
class IndexedItemMapper (private val transform: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    fun getItem (index: Int): Any? {
        return transform(items[index])
    }

    override fun invoke (p: Int) : Any? {
        return getItem(p)
    }
}
