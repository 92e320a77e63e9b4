// Stand-in for DexKit (org.luckypray.dexkit.query.matchers.base.StringMatcher): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query.matchers.base

import org.luckypray.dexkit.query.enums.MatchType
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.util.DexSignUtil

class StringMatcher(
    val value: String,
    val matchType: StringMatchType = StringMatchType.Contains,
    val ignoreCase: Boolean = false,
) {
    fun matches(target: String): Boolean = when (matchType) {
        StringMatchType.Contains -> target.contains(value, ignoreCase)
        StringMatchType.StartsWith -> target.startsWith(value, ignoreCase)
        StringMatchType.EndsWith -> target.endsWith(value, ignoreCase)
        StringMatchType.Equals -> target.equals(value, ignoreCase)
        // Here the value is compiled as a full Kotlin regex and matched anywhere in the target,
        // unlike DexKit's SimilarRegex, which supports only the ^ and $ anchors.
        StringMatchType.SimilarRegex ->
            Regex(value, if (ignoreCase) setOf(RegexOption.IGNORE_CASE) else emptySet()).containsMatchIn(target)
    }

    internal companion object {
        /** A matcher on a type name: a value given as a descriptor ("La/b/C;") is turned into the name first. */
        fun type(value: String, matchType: StringMatchType, ignoreCase: Boolean) = StringMatcher(
            if (value.startsWith("[") || (value.startsWith("L") && value.endsWith(";"))) DexSignUtil.getTypeName(value) else value,
            matchType, ignoreCase
        )

        fun modifiers(actual: Int, wanted: Pair<Int, MatchType>?): Boolean = when (wanted?.second) {
            null -> true
            MatchType.Contains -> actual and wanted.first == wanted.first
            MatchType.Equals -> actual and 0xFFFF == wanted.first
        }
    }
}
