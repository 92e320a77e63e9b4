package unnamed

import com.android.tools.smali.dexlib2.iface.ClassDef

data class ClassMatcher2(
    val className: StringMatcher? = null,
    val superClass: StringMatcher? = null,
    val interfaces: List<StringMatcher>? = null,
    val usingStrings: List<StringMatcher>? = null,
    val modifiers: Int? = null,
    val packageName: StringMatcher? = null,
    val notPackageName: StringMatcher? = null
) {
    /**
     * Each non-null criterion must pass and a null one is skipped, so a matcher with every field
     * null accepts any class.
     */
    fun matches(classInfo: ClassDef): Boolean {
        className?.let {
            val type = DescriptorUtils.toClassName(classInfo.type)
            if (!className.matches(type)) return false
        }
        superClass?.let {
            // A class without a superclass is matched against an empty string.
            val superType = classInfo.superclass?.let { DescriptorUtils.toClassName(it) } ?: ""
            if (!superClass.matches(superType)) return false
        }
        interfaces?.let {
            val classInterfaces = classInfo.interfaces.map { DescriptorUtils.toClassName(it) }
            // Each required matcher needs at least one matching interface, and extra interfaces
            // are ignored. An empty list always passes.
            if (!interfaces.all { interface1 ->
                    classInterfaces.any { interface1.matches(it) }
                }) return false
        }
        usingStrings?.let {
            // Each matcher needs a string constant loaded by one of the class's methods.
            val classStrings = DexSearcher.collectClassStrings(classInfo)
            if (!usingStrings.all { m -> classStrings.any { m.matches(it) } }) return false
        }
        modifiers?.let {
            // Every bit set in modifiers must also be set in accessFlags. For example, modifiers
            // 0x11 against flags 0x01 fails.
            val actualModifiers = classInfo.accessFlags and modifiers
            if (actualModifiers != modifiers) return false
        }
        packageName?.let {
            // Dotted package name taken from the type descriptor
            val packageSimple = classInfo.type.removePrefix("L").substringBeforeLast('/').replace('/','.')
            if (!packageName.matches(packageSimple)) return false
        }
        notPackageName?.let {
            // "Lcom/a/B;" gives "com.a", and a match here rejects the class.
            val packageSimple = classInfo.type.removePrefix("L").substringBeforeLast('/').replace('/','.')
            if (notPackageName.matches(packageSimple)) return false
        }
        return true
    }
}
