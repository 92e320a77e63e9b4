// Stand-in for DexKit (org.luckypray.dexkit.query.FindMethod): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query

import org.luckypray.dexkit.query.matchers.MethodMatcher

class FindMethod : BaseQuery() {
    internal var matcher: MethodMatcher? = null

    fun searchPackages(vararg searchPackages: String) = also { searchPackageList = searchPackages.toList() }

    fun excludePackages(vararg excludePackages: String) = also { excludePackageList = excludePackages.toList() }

    fun matcher(matcher: MethodMatcher) = also { this.matcher = matcher }

    companion object {
        @JvmStatic
        fun create() = FindMethod()
    }
}
