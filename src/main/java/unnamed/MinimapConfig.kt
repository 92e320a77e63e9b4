package unnamed

/**
 * Configuration options for the minimap.
 */
data class MinimapConfig(
    /** Whether the minimap draws text as blocks. */
    val minimapDrawTextAsBlocks: Boolean = false
) {
	companion object {
		/**
		 * Shared instance with every option at its default.
		 */
		val DEFAULT = MinimapConfig()
	}
}
