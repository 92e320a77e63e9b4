/*
 * Adapts PersistentMapIterator to MutableIterator by delegating to base. Each next result is cast
 * to Map.Entry, and addEntry forwards to base.setValue.
 */
package unnamed

class MapEntryIterator(builder: PersistentMapBuilder) : MutableIterator<Map.Entry<*, *>> {

    // Eight preallocated path steps, each bound to this iterator
    val base = PersistentMapIterator(builder, Array<PathStep>(8) { PathStepImpl(this) })

    override fun next(): Map.Entry<*, *> = base.next() as Map.Entry<*, *>

    fun addEntry(key: Any?, value: Any?) {
        base.setValue(key, value)
    }

    override fun hasNext(): Boolean = base.hasNext()

    override fun remove() = base.remove()
}
