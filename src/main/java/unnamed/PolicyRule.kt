package unnamed

/**
 * Rule that checks whether it applies to a holder and resolves a value from it.
 */
sealed class PolicyRule {
    /**
     * Subtypes decide applicability here; resolve may return null.
     */
    abstract fun accepts(holder: ProviderHolder2): Boolean
    abstract fun resolve(holder: ProviderHolder2): Any?
}
