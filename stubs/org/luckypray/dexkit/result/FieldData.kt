// Stand-in for DexKit (org.luckypray.dexkit.result.FieldData): DexKit's native library has no Linux build.
package org.luckypray.dexkit.result

import com.android.tools.smali.dexlib2.iface.Field
import org.luckypray.dexkit.util.DexSignUtil

class FieldData internal constructor(private val fieldDef: Field) {
    val className: String get() = DexSignUtil.getTypeName(fieldDef.definingClass)
    val fieldName: String get() = fieldDef.name
    val typeName: String get() = DexSignUtil.getTypeName(fieldDef.type)

    fun getFieldInstance(classLoader: ClassLoader): java.lang.reflect.Field =
        DexSignUtil.loadType(fieldDef.definingClass, classLoader).getDeclaredField(fieldDef.name)

    override fun toString() = "$className.$fieldName"
}
