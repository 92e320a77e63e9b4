// Stand-in for DexKit (org.luckypray.dexkit.query.FindField): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query

import org.luckypray.dexkit.query.matchers.FieldMatcher

class FindField : BaseQuery() {
    internal var matcher: FieldMatcher? = null

    fun searchPackages(vararg searchPackages: String) = also { searchPackageList = searchPackages.toList() }

    fun excludePackages(vararg excludePackages: String) = also { excludePackageList = excludePackages.toList() }

    fun matcher(matcher: FieldMatcher) = also { this.matcher = matcher }

    companion object {
        @JvmStatic
        fun create() = FindField()
    }
}
