package unnamed

import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.Field

/**
 * Fallback field matcher for [DexSearcher]. Names are compared in dotted form ("a.b.C", "int[]");
 * every non-null criterion must pass.
 */
data class FieldInfo2(
    val name: StringMatcher? = null,
    val className: ClassMatcher2? = null,
    val typeName: StringMatcher? = null
) {
    fun matches(field: Field, classDef: ClassDef): Boolean {
        if (name != null && !name.matches(field.name)) return false
        if (className != null && !className.matches(classDef)) return false
        return typeName == null || typeName.matches(DescriptorUtils.toClassName(field.type))
    }
}
