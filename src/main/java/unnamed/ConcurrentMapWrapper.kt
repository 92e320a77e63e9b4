/*
 * Exposes a ConcurrentHashMap through the MutableMap interface by forwarding every member to the
 * public map field, so the wrapper and the field always show the same contents.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

public class ConcurrentMapWrapper<K : Any, V : Any>(initialCapacity: Int = 32) : MutableMap<K, V> {

    public val map: ConcurrentHashMap<K, V> = ConcurrentHashMap(initialCapacity)

    /**
     * computeIfAbsent computes and stores the default for a missing key atomically and at most
     * once; as a member, this method takes precedence over the standard getOrPut extension, which
     * checks and puts in separate steps.
     */
    public fun getOrPut(key: K, defaultValue: () -> V): V {
        val result = map.computeIfAbsent(key) { defaultValue() }
        return result
    }

    override fun clear() {
        map.clear()
    }

    override fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return map.containsValue(value)
    }

    /**
     * keys, values and entries return the backing map's live views, so changes made through them
     * alter the map.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            return map.entries
        }

    /**
     * Equality and hashCode both delegate to the backing map, so a wrapper compares equal to a
     * plain Map with the same entries.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Map<*, *>) {
            return false
        }
        return other == map
    }

    override val size: Int
        get() {
            return map.size
        }

    override fun get(key: K): V? {
        return map[key]
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override val keys: MutableSet<K>
        get() {
            return map.keys
        }

    override fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    override fun putAll(from: Map<out K, V>) {
        map.putAll(from)
    }

    override fun remove(key: K): V? {
        return map.remove(key)
    }

    override fun toString(): String {
        return "ConcurrentMapJvm by ${map}"
    }

    override val values: MutableCollection<V>
        get() {
            return map.values
        }

    /**
     * Removes the entry only if the key currently maps to an equal value.
     */
    override fun remove(key: K, value: V): Boolean {
        return map.remove(key, value)
    }
}
