// Stand-in for DexKit (org.luckypray.dexkit.result.MethodData): DexKit's native library has no Linux build.
package org.luckypray.dexkit.result

import com.android.tools.smali.dexlib2.iface.Method
import java.lang.reflect.Constructor
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.util.DexSignUtil

class MethodData internal constructor(private val bridge: DexKitBridge, private val method: Method) {
    val className: String get() = DexSignUtil.getTypeName(method.definingClass)
    val methodName: String get() = method.name
    val isConstructor: Boolean get() = method.name == "<init>"

    /** A static initializer: it has neither a Method nor a Constructor instance. */
    val isInvalid: Boolean get() = method.name == "<clinit>"

    /** The string constants the method loads, in code order, each once. */
    val usingStrings: List<String> get() = bridge.methodStrings(method)

    /** The methods of the dex that invoke this one. */
    val callers: List<MethodData> get() = bridge.callersOf(method)

    private fun paramClasses(classLoader: ClassLoader) =
        method.parameterTypes.map { DexSignUtil.loadType(it.toString(), classLoader) }.toTypedArray()

    fun getMethodInstance(classLoader: ClassLoader): java.lang.reflect.Method =
        DexSignUtil.loadType(method.definingClass, classLoader).getDeclaredMethod(method.name, *paramClasses(classLoader))

    fun getConstructorInstance(classLoader: ClassLoader): Constructor<*> =
        DexSignUtil.loadType(method.definingClass, classLoader).getDeclaredConstructor(*paramClasses(classLoader))

    override fun toString() = "$className.$methodName"
}
