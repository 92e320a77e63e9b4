// Stand-in for DexKit (org.luckypray.dexkit.query.matchers.ClassMatcher): DexKit's native library has no Linux build.
// The search itself runs over the dex files through dexlib2 (see DexKitBridge).
package org.luckypray.dexkit.query.matchers

import com.android.tools.smali.dexlib2.iface.ClassDef
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.enums.MatchType
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.base.StringMatcher
import org.luckypray.dexkit.util.DexSignUtil

class ClassMatcher {
    private var className: StringMatcher? = null
    private var superClass: StringMatcher? = null
    private val interfaces = mutableListOf<StringMatcher>()
    private var modifiers: Pair<Int, MatchType>? = null
    private var usingStrings: List<StringMatcher>? = null

    fun className(className: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { this.className = StringMatcher.type(className, matchType, ignoreCase) }

    /** Same as className(name, Equals) for the name the descriptor stands for. */
    fun descriptor(descriptor: String) = also { className(DexSignUtil.getTypeName(descriptor)) }

    fun superClass(superClass: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { this.superClass = StringMatcher.type(superClass, matchType, ignoreCase) }

    /** Every added interface must match one of the class's direct interfaces. */
    fun addInterface(className: String, matchType: StringMatchType = StringMatchType.Equals, ignoreCase: Boolean = false) =
        also { interfaces.add(StringMatcher.type(className, matchType, ignoreCase)) }

    fun modifiers(modifiers: Int, matchType: MatchType = MatchType.Contains) = also { this.modifiers = modifiers to matchType }

    /** Every string must be contained in a string constant that one of the class's methods loads. */
    fun usingStrings(usingStrings: Collection<String>) = also { this.usingStrings = usingStrings.map { StringMatcher(it) } }

    internal fun matches(c: ClassDef, bridge: DexKitBridge): Boolean {
        className?.let { if (!it.matches(DexSignUtil.getTypeName(c.type))) return false }
        superClass?.let { if (!it.matches(c.superclass?.let(DexSignUtil::getTypeName) ?: "")) return false }
        if (!interfaces.all { m -> c.interfaces.any { m.matches(DexSignUtil.getTypeName(it)) } }) return false
        if (!StringMatcher.modifiers(c.accessFlags, modifiers)) return false
        usingStrings?.let { ms ->
            val strings = c.methods.flatMap { bridge.methodStrings(it) }
            if (!ms.all { m -> strings.any(m::matches) }) return false
        }
        return true
    }
}
