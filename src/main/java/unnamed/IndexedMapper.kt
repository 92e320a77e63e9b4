package unnamed

/**
 * Maps a list index to the result of [transform] applied to the item at that index.
 */
class IndexedMapper(
    private val transform: Function1<Any?, Any?>,
    private val source: List<*>,
) : Function1<Int, Any?> {
    /**
     * An index outside source throws IndexOutOfBoundsException, and transform may receive null
     * items.
     */
    override operator fun invoke(index: Int): Any? {
        return transform(source[index])
    }
}
