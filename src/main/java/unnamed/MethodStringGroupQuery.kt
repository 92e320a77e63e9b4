package unnamed

/**
 * Named string matchers; each group collects up to [limit] 方法s that use a matching string.
 */
data class MethodStringGroupQuery(
    val groups: Map<String, StringMatcher>,
    val limit: Int
)
