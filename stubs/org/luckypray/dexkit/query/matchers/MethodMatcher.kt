// Stand-in for DexKit (org.luckypray.dexkit.query.matchers.MethodMatcher): DexKit's native library has no Linux build.
// The search itself runs over the dex files through dexlib2 (see DexKitBridge).
package org.luckypray.dexkit.query.matchers

import com.android.tools.smali.dexlib2.iface.reference.MethodReference
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.enums.MatchType
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.base.StringMatcher
import org.luckypray.dexkit.util.DexSignUtil

class MethodMatcher {
    private var name: StringMatcher? = null
    private var declaredClass: StringMatcher? = null
    private var returnType: StringMatcher? = null
    private var paramTypes: List<String?>? = null
    private var paramCount: Int? = null
    private var modifiers: Pair<Int, MatchType>? = null
    private var usingStrings: List<StringMatcher>? = null
    private var invokeMethods: MethodsMatcher? = null

    fun name(name: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { this.name = StringMatcher(name, matchType, ignoreCase) }

    fun declaredClass(className: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { declaredClass = StringMatcher.type(className, matchType, ignoreCase) }

    fun returnType(typeName: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { returnType = StringMatcher.type(typeName, matchType, ignoreCase) }

    /** Matched position by position; a null entry matches any type. */
    fun paramTypes(paramTypes: Collection<String?>) =
        also { this.paramTypes = paramTypes.map { t -> t?.let { StringMatcher.type(it, StringMatchType.Equals, false).value } } }

    fun paramCount(paramCount: Int) = also { this.paramCount = paramCount }

    fun modifiers(modifiers: Int, matchType: MatchType = MatchType.Contains) = also { this.modifiers = modifiers to matchType }

    /** Every string must be contained in a string constant the method loads. */
    fun usingStrings(usingStrings: Collection<String>) = also { this.usingStrings = usingStrings.map { StringMatcher(it) } }

    /** Every matcher of [invokeMethods] must match a method this method invokes. */
    fun invokeMethods(invokeMethods: MethodsMatcher) = also { this.invokeMethods = invokeMethods }

    /** [m] may be a method defined in the dex or just a reference; criteria that need the body look the definition up. */
    internal fun matches(m: MethodReference, bridge: DexKitBridge): Boolean {
        name?.let { if (!it.matches(m.name)) return false }
        declaredClass?.let { if (!it.matches(DexSignUtil.getTypeName(m.definingClass))) return false }
        returnType?.let { if (!it.matches(DexSignUtil.getTypeName(m.returnType))) return false }
        paramCount?.let { if (m.parameterTypes.size != it) return false }
        paramTypes?.let { want ->
            val have = m.parameterTypes.map { DexSignUtil.getTypeName(it.toString()) }
            if (want.size != have.size || want.indices.any { want[it] != null && want[it] != have[it] }) return false
        }
        if (modifiers == null && usingStrings == null && invokeMethods == null) return true
        val def = bridge.methodDef(m) ?: return false
        if (!StringMatcher.modifiers(def.accessFlags, modifiers)) return false
        usingStrings?.let { ms ->
            val strings = bridge.methodStrings(def)
            if (!ms.all { mm -> strings.any(mm::matches) }) return false
        }
        invokeMethods?.let { im ->
            val invoked = bridge.invokedMethods(def)
            if (!im.matchers.all { mm -> invoked.any { mm.matches(it, bridge) } }) return false
        }
        return true
    }
}
