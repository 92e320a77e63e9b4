package unnamed

class ListItemMapper(
    private val source: List<Any?>,
    private val transform: (Any?) -> Any?
) : (Int) -> Any? {
    /**
     * Reads source at index, then transforms; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = transform(source[index])
}
