// Stand-in for DexKit (org.luckypray.dexkit.query.FindClass): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query

import org.luckypray.dexkit.query.matchers.ClassMatcher

class FindClass : BaseQuery() {
    internal var matcher: ClassMatcher? = null

    fun searchPackages(vararg searchPackages: String) = also { searchPackageList = searchPackages.toList() }

    fun searchPackages(searchPackages: Collection<String>) = also { searchPackageList = searchPackages.toList() }

    fun excludePackages(vararg excludePackages: String) = also { excludePackageList = excludePackages.toList() }

    fun matcher(matcher: ClassMatcher) = also { this.matcher = matcher }

    companion object {
        @JvmStatic
        fun create() = FindClass()
    }
}
