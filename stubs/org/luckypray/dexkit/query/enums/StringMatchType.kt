// Stand-in for DexKit (org.luckypray.dexkit.query.enums.StringMatchType): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query.enums

enum class StringMatchType { Contains, StartsWith, EndsWith, SimilarRegex, Equals }
