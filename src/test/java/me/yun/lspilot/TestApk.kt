/*
 * Builds a small dex in memory with dexlib2's immutable model, writes it as classes.dex, and zips
 * it, along with any extra entries, into test.apk in the given folder. The private helper wraps
 * each method body in an implementation with no try blocks or debug info, so each method is just a
 * register count plus its instructions. The classes give the dex tools a superclass link, an
 * interface, a field, string constants and a static call from one class to another.
 */
package me.yun.lspilot

import com.android.tools.smali.dexlib2.AccessFlags
import com.android.tools.smali.dexlib2.Opcode
import com.android.tools.smali.dexlib2.Opcodes
import com.android.tools.smali.dexlib2.immutable.ImmutableClassDef
import com.android.tools.smali.dexlib2.immutable.ImmutableDexFile
import com.android.tools.smali.dexlib2.immutable.ImmutableField
import com.android.tools.smali.dexlib2.immutable.ImmutableMethod
import com.android.tools.smali.dexlib2.immutable.ImmutableMethodImplementation
import com.android.tools.smali.dexlib2.immutable.ImmutableMethodParameter
import com.android.tools.smali.dexlib2.immutable.instruction.ImmutableInstruction
import com.android.tools.smali.dexlib2.immutable.instruction.ImmutableInstruction10x
import com.android.tools.smali.dexlib2.immutable.instruction.ImmutableInstruction11x
import com.android.tools.smali.dexlib2.immutable.instruction.ImmutableInstruction21c
import com.android.tools.smali.dexlib2.immutable.instruction.ImmutableInstruction35c
import com.android.tools.smali.dexlib2.immutable.reference.ImmutableMethodReference
import com.android.tools.smali.dexlib2.immutable.reference.ImmutableStringReference
import com.android.tools.smali.dexlib2.immutable.reference.ImmutableTypeReference
import com.android.tools.smali.dexlib2.writer.io.FileDataStore
import com.android.tools.smali.dexlib2.writer.pool.DexPool
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A small APK for the dex tools: com.test.Base, Foo (extends Base, implements Runnable, strings
 * "hello world"), Helper.make(int, String) (string "secret_key", returns a new Foo) and
 * Caller.call (calls Helper.make).
 */
object TestApk {
    /**
     * Parameters carry no name or annotations. regs is the method's whole register frame, and the
     * parameters, plus this for instance methods, take its last slots.
     */
    private fun method(cls: String, name: String, params: List<String>, ret: String, flags: Int, regs: Int, vararg ins: ImmutableInstruction) =
        ImmutableMethod(cls, name, params.map { ImmutableMethodParameter(it, null, null) }, ret, flags, null, null,
            ImmutableMethodImplementation(regs, ins.toList(), null, null))

    /**
     * Returns the APK file. extra maps entry names to bytes and is added after classes.dex, so an
     * extra entry with that name replaces the generated dex.
     */
    fun build(dir: File, extra: Map<String, ByteArray> = emptyMap()): File {
        val pub = AccessFlags.PUBLIC.value
        // Types are written as dex descriptors, L<package path>;, which is the form dexlib2
        // expects.
        val base = "Lcom/test/Base;"; val foo = "Lcom/test/Foo;"; val helper = "Lcom/test/Helper;"; val caller = "Lcom/test/Caller;"
        // run calls greet on Foo's own this, and the call resolves through Foo's superclass Base.
        val greet = ImmutableMethodReference(base, "greet", listOf(), "V")
        val make = ImmutableMethodReference(helper, "make", listOf("I", "Ljava/lang/String;"), foo)
        // Register use follows the frame rule. run has 2 registers, so this is v1 and the
        // invoke-virtual passes only v1. make is static with 3 registers, so its int and String
        // arrive in v1 and v2, while v0 holds first the string and then the new Foo that it
        // returns. call has 3 registers, so this is v2, and it passes v0 and v1 to make.
        val classes = listOf(
            ImmutableClassDef(base, pub, "Ljava/lang/Object;", null, "Base.java", null, null,
                listOf(method(base, "greet", listOf(), "V", pub, 1, ImmutableInstruction10x(Opcode.RETURN_VOID)))),
            ImmutableClassDef(foo, pub, base, listOf("Ljava/lang/Runnable;"), "Foo.java", null,
                listOf(ImmutableField(foo, "count", "I", pub, null, null, null)),
                listOf(method(foo, "run", listOf(), "V", pub, 2,
                    ImmutableInstruction21c(Opcode.CONST_STRING, 0, ImmutableStringReference("hello world")),
                    ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 1, 1, 0, 0, 0, 0, greet),
                    ImmutableInstruction10x(Opcode.RETURN_VOID)))),
            ImmutableClassDef(helper, pub, "Ljava/lang/Object;", null, "Helper.java", null, null,
                listOf(method(helper, "make", listOf("I", "Ljava/lang/String;"), foo, pub or AccessFlags.STATIC.value, 3,
                    ImmutableInstruction21c(Opcode.CONST_STRING, 0, ImmutableStringReference("secret_key")),
                    ImmutableInstruction21c(Opcode.NEW_INSTANCE, 0, ImmutableTypeReference(foo)),
                    ImmutableInstruction11x(Opcode.RETURN_OBJECT, 0)))),
            ImmutableClassDef(caller, pub, base, null, "Caller.java", null, null,
                listOf(method(caller, "call", listOf(), "V", pub, 3,
                    ImmutableInstruction21c(Opcode.CONST_STRING, 1, ImmutableStringReference("hello caller")),
                    ImmutableInstruction35c(Opcode.INVOKE_STATIC, 2, 0, 1, 0, 0, 0, make),
                    ImmutableInstruction10x(Opcode.RETURN_VOID)))),
        )
        dir.mkdirs()
        // Deleted first, so the dex is always written into a fresh file.
        val dex = File(dir, "classes.dex").apply { delete() }
        // DexPool collects the classes' strings, types and references into pools and writes the
        // finished dex to the file.
        DexPool.writeTo(FileDataStore(dex), ImmutableDexFile(Opcodes.getDefault(), classes))
        val apk = File(dir, "test.apk")
        // Each entry is written in full and closed before the next one starts; use closes the zip,
        // which writes its central directory.
        ZipOutputStream(apk.outputStream()).use { zip ->
            (mapOf("classes.dex" to dex.readBytes()) + extra).forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
            }
        }
        return apk
    }
}
