package unnamed

/**
 * How a [StringMatcher] compares its value with a target string.
 */
enum class MatchType { Equals, Contains, StartsWith, EndsWith, Regex }
