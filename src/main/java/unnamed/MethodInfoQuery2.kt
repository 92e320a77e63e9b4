package unnamed

import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.Method

/**
 * Fallback method matcher for [DexSearcher]. Types are compared in dotted form ("a.b.C", "int");
 * paramTypes must have one matcher per parameter, in order. Every non-null criterion must pass.
 */
data class MethodInfoQuery2(
    val name: StringMatcher? = null,
    val className: ClassMatcher2? = null,
    val returnType: StringMatcher? = null,
    val paramTypes: List<StringMatcher>? = null
) {
    fun matches(method: Method, classDef: ClassDef): Boolean {
        if (name != null && !name.matches(method.name)) return false
        if (className != null && !className.matches(classDef)) return false
        if (returnType != null && !returnType.matches(DescriptorUtils.toClassName(method.returnType))) return false
        val params = method.parameterTypes.map { DescriptorUtils.toClassName(it.toString()) }
        return paramTypes == null || (paramTypes.size == params.size && paramTypes.indices.all { paramTypes[it].matches(params[it]) })
    }
}
