/*
 * Tests a target string against one stored value, using the comparison rule picked by matchType.
 */
package unnamed

data class StringMatcher(val value: String, val matchType: MatchType) {
    fun matches(target: String): Boolean = when (matchType) {
        // Only Equals and Regex compare case-sensitively; the other modes ignore case.
        MatchType.Equals -> target == value
        MatchType.Contains -> target.contains(value, ignoreCase = true)
        MatchType.StartsWith -> target.startsWith(value, ignoreCase = true)
        MatchType.EndsWith -> target.endsWith(value, ignoreCase = true)
        MatchType.Regex -> Regex(value).containsMatchIn(target)
    }
}
