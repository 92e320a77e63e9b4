/*
 * Exposes source as a read-only view from names to string lists. names and entries iterate the
 * ordinals from source.i(), get and b delegate to source.d and source.e, and every result is
 * converted with toString.
 */
package unnamed

internal class EnumNameMap(
    private val source: xu4
) : zm4 {
    override fun a(): Boolean = true

    /**
     * Computed once on the first names() call, without locking.
     */
    private val namesLazy = lazy(LazyThreadSafetyMode.NONE) {
        buildSet(source.f()) {
            for (ordinal in source.i()) {
                add(source.h(ordinal.toInt()).toString())
            }
        }
    }

    override fun names(): Set<String> = namesLazy.value

    /**
     * An empty source.e result becomes null.
     */
    override fun b(name: String): List<String>? =
        source.e(name).map { it.toString() }.toList().ifEmpty { null }

    override fun get(name: String): String? = source.d(name)?.toString()

    override fun entries(): Set<Map.Entry<String, List<String>>> =
        source.i().map { ordinal ->
            EnumEntry(ordinal.toInt())
        }.toSet()

    private inner class EnumEntry(
        private val ordinal: Int
    ) : Map.Entry<String, List<String>> {
        override val key: String
            get() = source.h(ordinal).toString()

        override val value: List<String>
            get() = listOf(source.n(ordinal).toString())
    }
}
