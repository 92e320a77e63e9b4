/*
 * Keeps attributes under typed keys, copying the given entries into attributes() at construction
 * and reading and writing them by key.
 */
package unnamed

class AttributeMap(map: Map<AttributeStore.AttributeKey<*>, Any?>) : AttributeStore() {
    init {
        attributes().putAll(map)
    }

    /**
     * Unchecked cast: stored values are not verified against T here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: AttributeStore.AttributeKey<T>): T? = attributes()[key] as T?

    operator fun <T> set(key: AttributeStore.AttributeKey<T>, value: T) {
        attributes()[key] = value
    }

    constructor(store: AttributeStore = AttributeStore.Empty) : this(store.attributes())
}
