/*
 * Iterates a ParamValues map's keys by stepping its entry iterator and returning each entry's key.
 */
package unnamed

internal class MapKeyIterator<K, V>(map: ParamValues<K, V>, iterator: Iterator<Map.Entry<K, V>>)
    : MapEntryIterator<K, V>(map, iterator), MutableIterator<K> {

    override fun next(): K {
        val entry = nextEntry ?: throw IllegalStateException()
        computeNext()
        return entry.key
    }
}
