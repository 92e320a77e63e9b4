// Stand-in for DexKit (org.luckypray.dexkit.query.BaseQuery): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query

abstract class BaseQuery {
    internal var searchPackageList: List<String>? = null
    internal var excludePackageList: List<String>? = null

    /** A package "a.b" holds the classes of a.b and of its sub-packages. */
    internal fun inPackages(className: String): Boolean {
        fun inside(pkg: String) = className.startsWith(pkg.trimEnd('.') + ".")
        return searchPackageList?.any(::inside) != false && excludePackageList?.any(::inside) != true
    }
}
