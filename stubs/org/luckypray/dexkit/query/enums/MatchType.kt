// Stand-in for DexKit (org.luckypray.dexkit.query.enums.MatchType): DexKit's native library has no Linux build.
package org.luckypray.dexkit.query.enums

/** For modifiers: Contains = every given flag is set, Equals = the flags are exactly these. */
enum class MatchType { Contains, Equals }
