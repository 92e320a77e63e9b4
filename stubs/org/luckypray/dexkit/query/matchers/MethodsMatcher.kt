// Stand-in for DexKit (org.luckypray.dexkit.query.matchers.MethodsMatcher): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query.matchers

/** A list of method matchers; used by MethodMatcher.invokeMethods, where each must match an invoked method. */
class MethodsMatcher {
    internal val matchers = mutableListOf<MethodMatcher>()

    fun add(matcher: MethodMatcher) = also { matchers.add(matcher) }

    companion object {
        @JvmStatic
        fun create() = MethodsMatcher()
    }
}
