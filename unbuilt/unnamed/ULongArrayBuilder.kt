/*
 * Collects ULong values into a growable array and returns a copy trimmed to size. ensureCapacity
 * at least doubles the storage whenever it grows it.
 */
package unnamed

/**
 * A [ByteSink4] for [ULongArray]
 */
class ULongArrayBuilder(storage: ULongArray) : ByteSink4<ULongArray>() {
	private var storage = storage
		private set

	init {
		ensureCapacity(10)
	}

	/**
	 * This is initialized after the init block, so it takes the storage size after
	 * ensureCapacity(10) has run.
	 */
	override var size: Int = storage.size
		private set

	override fun ensureCapacity(minCapacity: Int) {
		if (storage.size < minCapacity) {
			storage = storage.copyOf(minCapacity.coerceAtLeast(storage.size * 2))
		}
	}

	fun add(value: ULong) {
		compactIfNeeded()
		storage[size++] = value
	}

	fun toArray(): ULongArray = storage.copyOf(size)

	override fun build(): ULongArray {
		return toArray()
	}
}
