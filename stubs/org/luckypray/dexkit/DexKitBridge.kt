// Stand-in for DexKit (org.luckypray.dexkit.DexKitBridge): DexKit's native library (libdexkit.so) has no Linux
// build, so this bridge reads the APK's (or a .dex file's) dex files with the real dexlib2 and runs the queries
// over their class definitions and code here. Only the members the app calls are present.
package org.luckypray.dexkit

import com.android.tools.smali.dexlib2.DexFileFactory
import com.android.tools.smali.dexlib2.Opcodes
import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.DexFile
import com.android.tools.smali.dexlib2.iface.Method
import com.android.tools.smali.dexlib2.iface.instruction.ReferenceInstruction
import com.android.tools.smali.dexlib2.iface.reference.MethodReference
import com.android.tools.smali.dexlib2.iface.reference.StringReference
import com.android.tools.smali.dexlib2.util.ReferenceUtil
import java.io.Closeable
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.luckypray.dexkit.query.FindClass
import org.luckypray.dexkit.query.FindField
import org.luckypray.dexkit.query.FindMethod
import org.luckypray.dexkit.result.ClassData
import org.luckypray.dexkit.result.FieldData
import org.luckypray.dexkit.result.MethodData
import org.luckypray.dexkit.util.DexSignUtil

class DexKitBridge private constructor(dexFiles: List<DexFile>) : Closeable {

    /** Class definitions by descriptor, in dex order; a class in two dex files keeps the first one. */
    @Volatile
    private var classes: Map<String, ClassDef> =
        LinkedHashMap<String, ClassDef>().also { map -> dexFiles.forEach { d -> d.classes.forEach { map.putIfAbsent(it.type, it) } } }

    private val stringCache = ConcurrentHashMap<String, List<String>>()

    fun findClass(query: FindClass): List<ClassData> = classes.values
        .filter { query.inPackages(DexSignUtil.getTypeName(it.type)) && query.matcher?.matches(it, this) != false }
        .map { ClassData(this, it.type, it) }

    fun findMethod(query: FindMethod): List<MethodData> = classes.values
        .filter { query.inPackages(DexSignUtil.getTypeName(it.type)) }
        .flatMap { it.methods }
        .filter { query.matcher?.matches(it, this) != false }
        .map { MethodData(this, it) }

    fun findField(query: FindField): List<FieldData> = classes.values
        .filter { query.inPackages(DexSignUtil.getTypeName(it.type)) }
        .flatMap { it.fields }
        .filter { query.matcher?.matches(it) != false }
        .map { FieldData(it) }

    /** Drops the loaded dex files; later searches find nothing. */
    override fun close() {
        classes = emptyMap()
        stringCache.clear()
    }

    internal fun classData(descriptor: String) = ClassData(this, descriptor, classes[descriptor])

    /** The definition of a referenced method, if the dex defines it. */
    internal fun methodDef(ref: MethodReference): Method? = ref as? Method
        ?: ReferenceUtil.getMethodDescriptor(ref).let { sig ->
            classes[ref.definingClass]?.methods?.firstOrNull { ReferenceUtil.getMethodDescriptor(it) == sig }
        }

    internal fun methodStrings(m: Method): List<String> = stringCache.getOrPut(ReferenceUtil.getMethodDescriptor(m)) {
        m.implementation?.instructions
            ?.mapNotNull { ((it as? ReferenceInstruction)?.reference as? StringReference)?.string }
            ?.distinct() ?: emptyList()
    }

    internal fun invokedMethods(m: Method): List<MethodReference> =
        m.implementation?.instructions?.mapNotNull { (it as? ReferenceInstruction)?.reference as? MethodReference } ?: emptyList()

    internal fun callersOf(m: Method): List<MethodData> {
        val sig = ReferenceUtil.getMethodDescriptor(m)
        return classes.values.flatMap { it.methods }
            .filter { caller -> invokedMethods(caller).any { ReferenceUtil.getMethodDescriptor(it) == sig } }
            .map { MethodData(this, it) }
    }

    companion object {
        /** Opens an APK (every classes*.dex inside) or a single .dex file. */
        @JvmStatic
        fun create(apkPath: String): DexKitBridge {
            val container = DexFileFactory.loadDexContainer(File(apkPath), Opcodes.getDefault())
            return DexKitBridge(container.dexEntryNames.mapNotNull { container.getEntry(it)?.dexFile })
        }
    }
}
