package unnamed

/**
 * Maps a list index to the result of [transform] applied to the item at that index.
 */
class IndexedMapperAlt(
    private val transform: Function1<Any?, Any?>,
    private val source: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Same as IndexedMapper, but source holds only non-null items, and an out-of-range index
     * throws.
     */
    override operator fun invoke(index: Int): Any? {
        return transform(source[index])
    }
}
