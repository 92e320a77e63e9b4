// Stand-in for DexKit (org.luckypray.dexkit.result.ClassData): DexKit's native library has no Linux build.
package org.luckypray.dexkit.result

import com.android.tools.smali.dexlib2.iface.ClassDef
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.util.DexSignUtil

/** A class type of the dex; [classDef] is null for a type the dex only refers to (e.g. java.lang.Object). */
class ClassData internal constructor(
    private val bridge: DexKitBridge,
    val descriptor: String,
    private val classDef: ClassDef?,
) {
    val name: String get() = DexSignUtil.getTypeName(descriptor)

    /** Null for a class without a superclass (java.lang.Object) or a type the dex does not define. */
    val superClass: ClassData? get() = classDef?.superclass?.let(bridge::classData)

    val interfaces: List<ClassData> get() = classDef?.interfaces?.map(bridge::classData) ?: emptyList()

    val methods: List<MethodData> get() = classDef?.methods?.map { MethodData(bridge, it) } ?: emptyList()

    fun getClassInstance(classLoader: ClassLoader): Class<*> = DexSignUtil.loadType(descriptor, classLoader)

    override fun toString() = name
}
