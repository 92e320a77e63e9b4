package unnamed

/**
 * Named string matchers; each group collects up to [limit] 类s that use a matching string.
 */
data class StringGroupQuery(
    val groups: Map<String, StringMatcher>,
    val limit: Int
)
