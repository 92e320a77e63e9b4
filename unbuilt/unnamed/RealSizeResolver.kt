package unnamed

/**
 * [SizeResolver] that always returns the given size.
 */
data class RealSizeResolver(private val size: Size2) : SizeResolver {
	/**
	 * Returns the same size on every call and never suspends.
	 */
	override suspend fun size(): Size2 = size
}
