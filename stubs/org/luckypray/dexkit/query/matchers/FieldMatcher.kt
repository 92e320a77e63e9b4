// Stand-in for DexKit (org.luckypray.dexkit.query.matchers.FieldMatcher): DexKit's native library has no Linux build.
// The search itself runs over the dex files through dexlib2 (see DexKitBridge).
package org.luckypray.dexkit.query.matchers

import com.android.tools.smali.dexlib2.iface.Field
import org.luckypray.dexkit.query.enums.MatchType
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.base.StringMatcher
import org.luckypray.dexkit.util.DexSignUtil

class FieldMatcher {
    private var name: StringMatcher? = null
    private var declaredClass: StringMatcher? = null
    private var type: StringMatcher? = null
    private var modifiers: Pair<Int, MatchType>? = null

    fun name(name: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { this.name = StringMatcher(name, matchType, ignoreCase) }

    fun declaredClass(className: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { declaredClass = StringMatcher.type(className, matchType, ignoreCase) }

    fun type(typeName: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { type = StringMatcher.type(typeName, matchType, ignoreCase) }

    fun modifiers(modifiers: Int, matchType: MatchType = MatchType.Contains) = also { this.modifiers = modifiers to matchType }

    internal fun matches(f: Field): Boolean {
        name?.let { if (!it.matches(f.name)) return false }
        declaredClass?.let { if (!it.matches(DexSignUtil.getTypeName(f.definingClass))) return false }
        type?.let { if (!it.matches(DexSignUtil.getTypeName(f.type))) return false }
        return StringMatcher.modifiers(f.accessFlags, modifiers)
    }
}
