package unnamed

/**
 * Node holding an enabled flag; its key is the shared companion object.
 */
class CheckableNode(var enabled: Boolean) : j87.c(), xzb {
    companion object

    /**
     * Every instance returns the same companion object from U(), so all share one key.
     */
    private val identity: Any = Companion

    override fun U(): Any = identity
}
