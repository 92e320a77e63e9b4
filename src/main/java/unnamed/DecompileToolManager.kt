/*
 * Answers text queries about classes in the active DEX file: class search, method and field
 * listings, Java source from jadx, and smali dumps, with results and errors returned as text whose
 * status lines start with //. setCurrentDex must be called first, since class lookup and cache
 * paths both depend on the stored DEX path. Every class request goes through findClassSource,
 * which maps a descriptor to a DEX entry via DexClassIndex and parses that entry, with
 * DexSearcher's loaded entries as a second source. Whole-class Java and smali text is cached on
 * disk per class, so class and method requests of one kind share a file. An out-of-memory error
 * inside jadx blocks jadx until a different DEX path is set.
 */
package unnamed

import android.util.Log
import com.android.tools.smali.baksmali.Adaptors.ClassDefinition
import com.android.tools.smali.baksmali.BaksmaliOptions
import com.android.tools.smali.baksmali.formatter.BaksmaliWriter
import com.android.tools.smali.dexlib2.Opcodes
import com.android.tools.smali.dexlib2.dexbacked.DexBackedClassDef
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile
import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.Field
import com.android.tools.smali.dexlib2.iface.Method
import com.android.tools.smali.dexlib2.iface.reference.MethodReference
import com.android.tools.smali.dexlib2.immutable.ImmutableClassDef
import com.android.tools.smali.dexlib2.immutable.ImmutableField
import com.android.tools.smali.dexlib2.immutable.ImmutableMethod
import com.android.tools.smali.dexlib2.immutable.ImmutableMethodImplementation
import com.android.tools.smali.dexlib2.writer.io.MemoryDataStore
import com.android.tools.smali.dexlib2.writer.pool.DexPool
import jadx.api.JadxArgs
import jadx.api.JadxDecompiler
import jadx.api.JavaClass
import jadx.plugins.input.dex.DexInputPlugin
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.FindClass
import org.luckypray.dexkit.query.matchers.ClassMatcher
import org.luckypray.dexkit.result.ClassData

/**
 * Decompile tools: jadx Java source and smali dumps.
 * Results are cached per class under the DEX cache dir: clazz/<SafeName>.java and clazz/<SafeName>.smali
 */
object DecompileToolManager {

    // ── Current DEX context ────────────────────────────────────────

    private var currentDexPath: String? = null
    private var jadxOff = false
    var jadxDisabledReason: String? = null

    // ── Data class for DEX context ──────────────────────────────────

    data class ClassSource(val entryName: String, val classDef: DexBackedClassDef)

    // ── Tool implementations ────────────────────────────────────────

    /**
     * Switch the active DEX file and load its cache.
     */
    fun setCurrentDex(dexPath: String) {
        /**
         * Only a change of path clears the jadx block, so selecting the same DEX again after an
         * out-of-memory error keeps jadx off.
         */
        if (currentDexPath != dexPath) {
            jadxDisabledReason = null
        }
        currentDexPath = dexPath
        /**
         * The index is prepared on every call, even for a repeated path; findClassSource relies on
         * it to map descriptors to DEX entries.
         */
        DexClassIndex.prepare(dexPath)
    }

    fun releaseMemory() {
        DexSearcher.clearCache()
        DexClassIndex.clear()
        System.gc()
        Log.i("DecompileToolManager", "released")
    }

    /**
     * Search class names, falling back to a DexKit string match.
     */
    fun searchClasses(pattern: String, count: Int, offset: Int): String {
        // DexSearcher results are fetched with a cap of 9999 and paged here; offset is zero-based
        // while the shown range is one-based, so count 20 and offset 40 over 95 hits reports
        // showing 41-60.
        try {
            val allResults = DexSearcher.searchByString(pattern, 9999)
            // An empty DexSearcher result, like an exception from it, falls through to the DexKit
            // search below.
            if (allResults.isNotEmpty()) {
                val totalCount = allResults.size
                val paged = allResults.drop(offset).take(count)
                // A page past the end, such as offset 100 over 95 hits, reports the total instead
                // of the no-match message.
                if (paged.isEmpty()) {
                    if (offset > 0 && totalCount > 0) {
                        return "// No more results. Total: $totalCount, offset: $offset"
                    }
                    return "// No classes found matching: $pattern"
                }
                return "// Found $totalCount class(es), showing ${offset + 1}-${paged.size + offset}:\n" +
                    paged.joinToString("\n") { formatClassName(it) }
            }
        } catch (e: Exception) {
            // The failure is only logged so that DexKit can still answer.
            Log.e("DecompileToolManager", "searchClasses DexSearcher failed", e)
        }

        // fallback: DexKit string match
        val dexKitBridge: DexKitBridge? = DexKitToolManager.getBridge()
        // Without a DexKit bridge the search ends with the no-match message.
        if (dexKitBridge != null) {
            try {
                val matcher = ClassMatcher()
                // The matcher selects classes that use the pattern as a string, so this branch
                // finds classes by string content rather than by name.
                matcher.usingStrings(listOf(pattern))
                val query = FindClass()
                query.matcher(matcher)
                val results = dexKitBridge.findClass(query)
                val totalCount = results.size
                // Paging mirrors the DexSearcher branch; an empty page here, like any DexKit
                // exception, ends in the no-match message.
                val paged = results.drop(offset).take(count)
                if (paged.isNotEmpty()) {
                    val prefix = "// DexSearcher empty, fallback to DexKit string match: " +
                        "Found $totalCount class(es), showing ${offset + 1}-${offset + paged.size}:\n"
                    return prefix + paged.joinToString("\n") { formatClass(it) }
                }
            } catch (_: Exception) {
            }
        }

        return "// No classes found matching: $pattern"
    }

    /**
     * Decompile a full class to Java source via jadx.
     */
    fun decompileClass(descriptor: String, fromLine: Int?, toLine: Int?, count: Int, offset: Int): String {
        try {
            // A recorded jadx block short-circuits before any class lookup and points the caller
            // to the smali tools.
            jadxDisabledReason?.let {
                return "// jadx disabled: $it\n// Use get_class_smali or decompile_methods_only instead."
            }

            val source = findClassSource(descriptor)
                ?: return "// Class not found: ${descriptor.replace('/', '.')}"

            // The parsed type descriptor, not the caller's text, keys the cache and the header, so
            // different spellings of one class share one cache file.
            val typeSig = source.classDef.type

            // Check cache
            val cacheFile = cacheFile(typeSig, "java")
            if (cacheFile != null && cacheFile.isFile && cacheFile.length() > 0) {
                val cachedContent = cacheFile.readText()
                Log.i("DecompileToolManager", "Cache HIT: $typeSig (${cachedContent.length} chars)")
                // Cached text goes through the same paging as fresh output, with a header marking
                // it as cached.
                return paginateLines(cachedContent, fromLine, toLine, count, offset) {
                    cachedJavaHeader(typeSig)
                }
            }

            // Cache miss: decompile with jadx
            val decompiled = decompileWithJadx(source.classDef, descriptor)
            // A null result means jadx was blocked, threw, or produced blank text; nothing is
            // cached then, so a later call tries again.
            if (decompiled != null) {
                // Cache to file
                if (cacheFile != null) {
                    // The cache name keeps the package slashes, so parent directories must exist
                    // before writing.
                    cacheFile.parentFile?.mkdirs()
                    cacheFile.writeText(decompiled)
                }
                return paginateLines(decompiled, fromLine, toLine, count, offset) {
                    javaHeader(typeSig)
                }
            }

            return "// jadx failed to decompile ${descriptor.replace('/', '.')}"
        } catch (e: Exception) {
            // Exceptions from lookup, cache I/O or paging become an error line; jadx's own
            // failures were already turned into null.
            Log.e("DecompileToolManager", "decompileClass failed", e)
            return "// Error: ${e.message}"
        }
    }

    /**
     * List method signatures (no Java decompilation).
     */
    fun listMethods(descriptor: String): String {
        try {
            val source = findClassSource(descriptor)
                ?: return "// Class not found: ${descriptor.replace('/', '.')}"

            // Methods are listed in the order the class definition yields them, without paging;
            // each line reads type->name(params)return, e.g. Lcom/a/B;->run(I)V.
            val methods = source.classDef.methods.toList()
            return if (methods.isEmpty()) {
                "// No methods in ${source.classDef.type}"
            } else {
                methods.joinToString("\n") { formatMethod(source, it) }
            }
        } catch (e: Exception) {
            return "// Error: ${e.message}"
        }
    }

    /**
     * Decompile a single method to Java source.
     */
    fun decompileMethod(descriptor: String, methodName: String): String {
        try {
            jadxDisabledReason?.let {
                return "// jadx disabled: $it\n// Use get_method_smali instead."
            }

            val source = findClassSource(descriptor)
                ?: return "// Class not found: ${descriptor.replace('/', '.')}"

            val typeSig = source.classDef.type
            val javaName = DescriptorUtils.toClassName(typeSig)

            // Verify method exists
            val method = source.classDef.methods
                .firstOrNull { it.name == methodName }
                ?: return "// Method not found: $javaName.$methodName"

            // Check cache
            val cacheFile = cacheFile(typeSig, "java")
            // The shared whole-class .java cache is searched first; if the method cannot be found
            // in that text, the call falls through to a fresh jadx run instead of failing.
            if (cacheFile != null && cacheFile.isFile && cacheFile.length() > 0) {
                val cachedContent = cacheFile.readText()
                // findMethodBody matches by name only, so with overloads the first textual match
                // is returned.
                val methodCode = findMethodBody(cachedContent, methodName)
                if (methodCode != null) {
                    Log.i("DecompileToolManager", "decompileMethod cache HIT: $typeSig#$methodName")
                    return withLineNumbers(methodCode.code, methodCode.lineNumber, "// $javaName.$methodName()\n// (cached)\n")
                }
            }

            // jadx first gets a one-method class built by singleMethodClass; this result is never
            // written to the cache.
            val methodOnlyDecompiled = decompileWithJadx(singleMethodClass(source.classDef, method), descriptor)
            val methodCode = methodOnlyDecompiled?.let { findMethodBody(it, methodName) }
            if (methodCode != null) {
                Log.i("DecompileToolManager", "decompileMethod method-only jadx: $typeSig#$methodName")
                return withLineNumbers(
                    methodCode.code,
                    methodCode.lineNumber,
                    "// $javaName.$methodName()\n// (method-only decompile)\n"
                )
            }

            // Only when the one-method attempt yields nothing is the whole class run through jadx,
            // and that full text is cached for later class and method calls.
            val decompiled = decompileWithJadx(source.classDef, descriptor)
                ?: return "// jadx failed to decompile method"

            if (cacheFile != null) {
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(decompiled)
            }

            val extracted = findMethodBody(decompiled, methodName)

            // A method present in the DEX but not matched in the generated text gets a message
            // distinct from the class-level not-found.
            return if (extracted != null) {
                withLineNumbers(extracted.code, extracted.lineNumber, "// $javaName.$methodName()\n")
            } else {
                "// Method not found in decompiled output: $javaName.$methodName"
            }
        } catch (e: Exception) {
            Log.e("DecompileToolManager", "decompileMethod failed", e)
            return "// Error: ${e.message}"
        }
    }

    /**
     * List fields with paging.
     */
    fun listFields(descriptor: String, count: Int, offset: Int): String {
        try {
            val source = findClassSource(descriptor)
                ?: return "// Class not found: ${descriptor.replace('/', '.')}"

            // Static and instance fields come together in the class definition's order and are
            // paged like search results.
            val fields = source.classDef.fields.toList()
            val paged = fields.drop(offset).take(count)

            return if (paged.isEmpty()) {
                // A page beyond the end reports the total; a class without fields reports none.
                if (offset > 0 && fields.isNotEmpty()) "// No more fields. Total: ${fields.size}, offset: $offset"
                else "// No fields in ${source.classDef.type}"
            } else {
                val header = "// ${source.classDef.type} has ${fields.size} field(s), showing ${offset + 1}-${offset + paged.size}:"
                // Each field shows its raw type descriptor, e.g. count: I.
                val body = paged.map { "  ${it.name}: ${it.type}" }
                (listOf(header) + body).joinToString("\n")
            }
        } catch (e: Exception) {
            return "// Error: ${e.message}"
        }
    }

    // ── Core: jadx decompilation ────────────────────────────────────

    private fun decompileWithJadx(classDef: ClassDef, descriptor: String): String? {
        return try {
            // Either block flag makes this return null before any jadx work.
            if (jadxOff || jadxDisabledReason != null) return null

            // The caller's descriptor is normalized and converted to the name used both to pick
            // the target class from jadx and to name the in-memory DEX.
            val className = DescriptorUtils.toClassName(DescriptorUtils.toDescriptor(descriptor))

            // Serialize a stripped copy of the ClassDef to DEX bytes
            val dexBytes = toDexBytes(copyClassDef(classDef))

            // Feed DEX bytes to jadx
            val args = JadxArgs().apply {
                // Resources are skipped, code jadx marks as inconsistent is still emitted, and one
                // thread is used.
                isSkipResources = true
                isShowInconsistentCode = true
                threadsCount = 1
            }
            val jadx = JadxDecompiler(args)
            // Set only if the save fallback runs, so the cleanup below touches nothing otherwise.
            var tmpOut: File? = null
            val result = try {
                // Add custom code from DEX bytes
                jadx.addCustomCodeLoader(DexInputPlugin().loadDex(dexBytes, "$className.dex"))
                jadx.load()

                // Find the target class, else take the first one
                val cls: JavaClass? = jadx.getClassesWithInners()
                    .firstOrNull { it.fullName == className }
                    ?: jadx.getClassesWithInners().firstOrNull()

                // Blank code counts as missing so the save fallback gets a try.
                var code = cls?.code?.takeIf { it.isNotBlank() }

                // Fallback: save sources to a temp dir and read the class file
                if (code == null) {
                    // The fallback writes all output to a new temp directory and reads sources/
                    // plus the package path, e.g. sources/com/a/B.java for com.a.B.
                    tmpOut = Files.createTempDirectory("lspilot-jadx-out-").toFile()
                    tmpOut.deleteOnExit()
                    args.outDir = tmpOut
                    jadx.save()
                    val outFile = File(tmpOut, "sources/${className.replace('.', '/')}.java")
                    if (outFile.isFile) {
                        code = outFile.readText().takeIf { it.isNotBlank() }
                    }
                }

                code
            } catch (e: Throwable) {
                // On any throwable jadx is closed and the temp output removed before rethrowing to
                // the outer handlers, which separate out-of-memory from ordinary failure.
                jadx.close()
                tmpOut?.deleteRecursively()
                throw e
            }

            // The normal path does the same cleanup after the result has been taken.
            jadx.close()
            tmpOut?.deleteRecursively()
            result
        } catch (e: OutOfMemoryError) {
            Log.e("DecompileToolManager", "jadx OOM for $descriptor: ${e.message}")
            // Out of memory blocks jadx for all later calls until the DEX path changes, and caches
            // are dropped to recover memory.
            jadxDisabledReason = "jadx OOM on this device. Use smali tools."
            releaseMemory()
            null
        } catch (e: Exception) {
            // Other exceptions only yield null for this class and leave jadx enabled.
            Log.e("DecompileToolManager", "jadx failed for $descriptor: ${e.message}")
            null
        }
    }

    /**
     * Serialize ClassDef to DEX bytes.
     */
    private fun toDexBytes(classDef: ClassDef): ByteArray {
        // Builds a DEX image holding just this class: the pool interns it with the default opcode
        // set and writes the complete file into memory.
        val output = MemoryDataStore()
        val dexPool = DexPool(Opcodes.getDefault())
        dexPool.internClass(classDef)
        dexPool.writeTo(output)
        return output.data
    }

    /**
     * Copies the class without its source file name and annotations, stripping fields and methods
     * the same way; type, flags, superclass and interfaces are kept as they are.
     */
    private fun copyClassDef(classDef: ClassDef): ClassDef =
        ImmutableClassDef(
            /* type = */ classDef.type,
            /* accessFlags = */ classDef.accessFlags,
            /* superclass = */ classDef.superclass,
            /* interfaces = */ classDef.interfaces,
            /* sourceFile = */ null,
            /* annotations = */ emptySet(),
            /* staticFields = */ classDef.staticFields.map(::copyField),
            /* instanceFields = */ classDef.instanceFields.map(::copyField),
            /* directMethods = */ classDef.directMethods.map(::copyMethod),
            /* virtualMethods = */ classDef.virtualMethods.map(::copyMethod),
        )

    /**
     * Keeps the field's owner, name, type, flags and initial value, dropping annotations and
     * hidden-API restrictions.
     */
    private fun copyField(field: Field): ImmutableField =
        ImmutableField(
            /* definingClass = */ field.definingClass,
            /* name = */ field.name,
            /* type = */ field.type,
            /* accessFlags = */ field.accessFlags,
            /* initialValue = */ field.initialValue,
            /* annotations = */ emptySet(),
            /* hiddenApiRestrictions = */ emptySet(),
        )

    /**
     * Keeps signature, flags, register count, instructions and try blocks but replaces debug items
     * with an empty list and drops annotations; a method without an implementation stays without
     * one.
     */
    private fun copyMethod(method: Method): Method =
        ImmutableMethod(
            /* definingClass = */ method.definingClass,
            /* name = */ method.name,
            /* parameters = */ method.parameters,
            /* returnType = */ method.returnType,
            /* accessFlags = */ method.accessFlags,
            /* annotations = */ emptySet(),
            /* hiddenApiRestrictions = */ emptySet(),
            /* implementation = */ method.implementation?.let {
                ImmutableMethodImplementation(
                    /* registerCount = */ it.registerCount,
                    /* instructions = */ it.instructions,
                    /* tryBlocks = */ it.tryBlocks,
                    /* debugItems = */ emptyList(),
                )
            },
        )

    /**
     * Builds a class shell holding only the target method, with no fields, placing the method in
     * the direct or virtual list whose membership check finds it in the original; unlike
     * copyClassDef it keeps source file and annotations and copies the method whole.
     */
    private fun singleMethodClass(classDef: ClassDef, method: Method): ClassDef {
        val methodCopy = ImmutableMethod.of(method)
        return ImmutableClassDef(
            /* type = */ classDef.type,
            /* accessFlags = */ classDef.accessFlags,
            /* superclass = */ classDef.superclass,
            /* interfaces = */ classDef.interfaces,
            /* sourceFile = */ classDef.sourceFile,
            /* annotations = */ classDef.annotations,
            /* staticFields = */ emptyList(),
            /* instanceFields = */ emptyList(),
            /* directMethods = */ if (method in classDef.directMethods) listOf(methodCopy) else emptyList(),
            /* virtualMethods = */ if (method in classDef.virtualMethods) listOf(methodCopy) else emptyList(),
        )
    }

    /**
     * Scans the text for the first declaration-like line naming the method and returns it through
     * the line where its braces balance again.
     */
    private fun findMethodBody(decompiled: String, methodName: String): MethodBody? {
        val lines = decompiled.lines()
        // The name must start at a word boundary and be followed by an opening parenthesis, so run
        // matches void run() { but not rerun(.
        val nameRegex = Regex("\\b${Regex.escape(methodName)}\\s*\\(")
        var start = -1
        var braceCount = 0
        var inside = false

        for (i in lines.indices) {
            val line = lines[i].trim()
            if (!inside && nameRegex.containsMatchIn(line)) {
                val prefix = line.substringBefore(methodName)
                // Text before the name holding a dot or equals sign marks a call, as in
                // this.run(); or x = run(1), and lines ending in a semicolon, imports and line
                // comments are skipped as well.
                if (!prefix.contains(".") && !prefix.contains("=") &&
                    !line.startsWith("import") && !line.startsWith("//") && !line.endsWith(";")
                ) {
                    inside = true
                    start = i
                    braceCount = 0
                }
            }

            if (inside) {
                // Braces are counted over the raw line; for void run() { (+1), a(); (0), } (-1)
                // the count returns to 0 on the third line.
                braceCount += lines[i].count { it == '{' } - lines[i].count { it == '}' }
                // The i > start test keeps the declaration line itself from ending the match, so a
                // declaration without braces waits for the body lines that follow.
                if (braceCount == 0 && i > start) {
                    // The reported line is 1-based, the declaration's position in the full text.
                    return MethodBody(lines.slice(start..i).joinToString("\n"), start + 1)
                }
            }
        }

        // Null when no candidate line appears or its braces never balance before the text ends.
        return null
    }

    /**
     * Holds extracted method text and the 1-based line of its declaration in the text it came
     * from.
     */
    data class MethodBody(val code: String, val lineNumber: Int)

    // ── Cache file helpers ──────────────────────────────────────────

    private fun cacheFile(classKey: String, ext: String): File? {
        /**
         * Without a current DEX path or a cache directory for it, callers skip both reading and
         * writing the cache.
         */
        val dexPath = currentDexPath ?: return null
        val cacheDir = DexFileCache.dirFor(dexPath) ?: return null
        /**
         * Strips the leading L and trailing semicolon and turns $ into dots but keeps slashes, so
         * Lcom/a/B$C; with ext java maps to clazz/com/a/B.C.java, a nested path.
         */
        val safeName = classKey.removePrefix("L").removeSuffix(";").replace('$', '.')
        return File(File(cacheDir, "clazz"), "$safeName.$ext")
    }

    // ── Helpers ─────────────────────────────────────────────────────

    /**
     * Find class by descriptor. If found in its single DEX, return it directly;
     * otherwise fall back to the DexSearcher entries.
     */
    private fun findClassSource(descriptor: String): ClassSource? {
        // No lookup happens until setCurrentDex has stored a path.
        val dexPath = currentDexPath ?: return null
        val targetType = DescriptorUtils.toDescriptor(descriptor)

        val dexManager = DexClassIndex
        // The index maps the caller's descriptor to a DEX entry name; on a miss with an unprepared
        // index it is prepared for the current path and asked once more.
        var entryName = dexManager.findDexPath(descriptor)
        if (entryName == null && !dexManager.isReady()) {
            dexManager.prepare(dexPath)
            entryName = dexManager.findDexPath(descriptor)
        }
        if (entryName == null) return null

        val entry = DexClassIndex.getDexFiles().firstOrNull { it.name == entryName }
        if (entry != null) {
            try {
                // The whole entry file is read and parsed on each call, then scanned linearly for
                // the exact type descriptor.
                val dexFile = DexBackedDexFile(Opcodes.getDefault(), entry.file.readBytes())
                val classDef = dexFile.classes.firstOrNull { it.type == targetType }
                if (classDef != null) {
                    return ClassSource(entryName, classDef)
                }
            } catch (e: OutOfMemoryError) {
                // Out of memory here is logged and followed by a collection request, then the
                // lookup goes on to DexSearcher.
                Log.e("DecompileToolManager", "OOM loading single DEX $entryName for $descriptor")
                System.gc()
            } catch (e: Exception) {
                // fall through to DexSearcher fallback
            }
        }

        Log.w("DecompileToolManager", "Single DEX cache miss for $descriptor, fallback to DexSearcher if loaded")
        // This fallback only uses an entry DexSearcher already holds under the same name and loads
        // nothing itself, so without one the result is null.
        val searcherEntry = DexSearcher.dexEntries.firstOrNull { it.entryName == entryName } ?: return null
        val searcherClassDef = searcherEntry.dexFile.classes.firstOrNull { it.type == targetType } ?: return null
        return ClassSource(entryName, searcherClassDef)
    }

    /**
     * Format: paginate lines with "from_line/to_line" or "count/offset" support.
     * from/to: 1-based inclusive. count/offset: count from offset.
     */
    private fun paginateLines(
        text: String,
        fromLine: Int?,
        toLine: Int?,
        count: Int,
        offset: Int,
        header: () -> String,
    ): String {
        val lines = text.lines()
        val totalLines = lines.size

        // fromLine takes precedence over count, toLine has no effect without fromLine, and with
        // neither the output is capped at 200 lines.
        val (from, to) = when {
            fromLine != null -> {
                // fromLine is 1-based and becomes a 0-based start; fromLine=10 with no toLine over
                // 500 lines shows 10-500.
                val f = (fromLine - 1).coerceAtLeast(0)
                val t = toLine?.coerceAtMost(totalLines) ?: totalLines
                f to t
            }
            count > 0 -> {
                val f = offset.coerceAtLeast(0)
                val t = (offset + count).coerceAtMost(totalLines)
                f to t
            }
            // Default cap: 500 lines with no range shows 1-200 and a hint to continue at
            // from_line=201.
            totalLines > 200 -> 0 to 200
            else -> 0 to totalLines
        }

        // The end index is exclusive, which is why the shown range prints from + 1 through to.
        val sliced = lines.slice(from until to)
        return buildString {
            append(header())
            append("// $totalLines lines total, showing ${from + 1}-$to:\n")
            sliced.forEach { append(it + "\n") }
            val remaining = totalLines - to
            if (remaining > 0) {
                append("// ... $remaining more line(s). Use from_line=${to + 1} to continue.\n")
            }
        }.trimEnd()
    }

    // ── Formatting helpers ──────────────────────────────────────────

    private fun javaHeader(classType: String) =
        "// ${DescriptorUtils.toClassName(classType)}\n"

    private fun cachedJavaHeader(classType: String) =
        "// ${DescriptorUtils.toClassName(classType)}\n// (cached)\n"

    /**
     * Produces a smali-style reference, e.g. Lcom/a/B;->run(Ljava/lang/String;)V.
     */
    private fun formatMethod(source: ClassSource, method: Method): CharSequence {
        val sig = methodSignature(method)
        return "${source.classDef.type}->${method.name}$sig"
    }

    /**
     * Concatenates parameter type descriptors without separators, e.g. (ILjava/lang/String;)Z;
     * extractMethodBlock matches this exact form on .method lines.
     */
    private fun methodSignature(method: MethodReference): String {
        return "(${method.parameterTypes.joinToString("")})${method.returnType}"
    }

    private fun formatClass(classData: ClassData): CharSequence =
        classData.name

    private fun formatClassName(entry: FieldOwnerHit): CharSequence =
        DescriptorUtils.toClassName(entry.descriptor)

    /**
     * Renders one class to smali with accessor comments, debug info, code offsets and parameter
     * registers enabled; the flush before reading the buffer ensures all written text has reached
     * the string writer.
     */
    private fun dumpSmali(classDef: ClassDef): String {
        val stringWriter = StringWriter()
        val smaliWriter = BaksmaliOptions()
        smaliWriter.accessorComments = true
        smaliWriter.debugInfo = true
        smaliWriter.codeOffsets = true
        smaliWriter.parameterRegisters = true
        val escapingWriter = BaksmaliWriter(stringWriter)
        val smaliClassWriter = ClassDefinition(
            smaliWriter,
            classDef
        )
        smaliClassWriter.writeTo(escapingWriter)
        escapingWriter.flush()
        return stringWriter.toString()
    }

    /**
     * Fresh smali output is labeled with the raw type descriptor, while the cached header uses the
     * converted class name.
     */
    private fun smaliHeader(source: ClassSource) =
        "// ${source.classDef.type}\n"

    private fun cachedSmaliHeader(classType: String) =
        "// ${DescriptorUtils.toClassName(classType)}\n// (cached)\n"

    /**
     * Returns up to 10 class names from DexSearcher for a search string.
     */
    private fun suggestClassNames(query: String): List<String> {
        val results = DexSearcher.searchByString(query, 10)
        return results.map { DescriptorUtils.toClassName(it.descriptor) }
    }

    private fun withLineNumbers(text: String, startLine: Int, header: String): String {
        val lines = text.lines()
        val totalLines = lines.size
        return buildString {
            append(header)
            append("// $totalLines lines (line $startLine-${startLine + totalLines - 1}):\n")
            lines.forEach { line -> append(line + "\n") }
        }.trimEnd()
    }

    /**
     * get_class_smali: dump class as smali text.
     * Check cache -> miss: dump smali -> write cache -> paginate.
     */
    fun getClassSmali(descriptor: String, fromLine: Int?, toLine: Int?, count: Int, offset: Int): String {
        try {
            val source = findClassSource(descriptor) ?: run {
                // Suggestions search with the last 20 characters of the caller's text, e.g.
                // com/foo/bar/SomeLongClassName gives ar/SomeLongClassName.
                val suggestions = suggestClassNames(descriptor.takeLast(20)).take(10)
                return "// Class not found: ${descriptor.replace('/', '.')}" +
                    if (suggestions.isNotEmpty()) "\n// Suggestions:\n${suggestions.joinToString("\n")}" else ""
            }

            val typeSig = source.classDef.type

            // Check cache
            val cacheFile = cacheFile(typeSig, "smali")
            // The .smali cache is shared with getMethodSmali, which may have written it.
            if (cacheFile != null && cacheFile.isFile && cacheFile.length() > 0) {
                val cachedContent = cacheFile.readText()
                Log.i("DecompileToolManager", "Smali cache HIT: $typeSig (${cachedContent.length} chars)")
                return paginateLines(cachedContent, fromLine, toLine, count, offset) {
                    cachedSmaliHeader(typeSig)
                }
            }

            // Cache miss: dump smali
            val classSmali = dumpSmali(source.classDef)
            // Write cache
            if (cacheFile != null) {
                // Written before paging so the next request for any range of this class skips
                // baksmali.
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(classSmali)
            }

            return paginateLines(classSmali, fromLine, toLine, count, offset) {
                smaliHeader(source)
            }
        } catch (e: Exception) {
            Log.e("DecompileToolManager", "getClassSmali failed", e)
            return "// Error: ${e.message}"
        }
    }

    /**
     * get_method_smali: extract a single method's smali block from the class smali.
     * mode 1 ("Class") prepends the class header; otherwise "Snippet".
     */
    fun getMethodSmali(descriptor: String, methodName: String, fromLine: Int? = null, toLine: Int? = null, mode: Int = 0): String {
        try {
            val source = findClassSource(descriptor) ?: return "// Class not found: ${descriptor.replace('/', '.')}"

            val typeSig = source.classDef.type
            // The first method with the name is taken; its signature then pins the smali block to
            // that one overload.
            val targetMethod = source.classDef.methods.firstOrNull { it.name == methodName }
                ?: return "// Method not found: ${descriptor.replace('/', '.')}.$methodName"

            val expectedSig = methodSignature(targetMethod)

            // Check cache
            val cacheFile = cacheFile(typeSig, "smali")
            if (cacheFile != null && cacheFile.isFile && cacheFile.length() > 0) {
                val cachedContent = cacheFile.readText()
                // A block missing from the cached text does not end the call; the class is dumped
                // again and the cache rewritten below.
                var methodSection = extractMethodBlock(cachedContent, methodName, expectedSig)
                if (!methodSection.startsWith("// Method block not found")) {
                    Log.i("DecompileToolManager", "getMethodSmali cache HIT: $typeSig#$methodName")
                    if (mode == 1) methodSection = extractClassHeader(cachedContent, methodSection)
                    val lineCount = methodSection.lines().size
                    val modeLabel = if (mode == 1) "Class" else "Snippet"
                    val headerPrefix = "// ${descriptor.replace('/', '.')}.$methodName ($lineCount lines, mode=$modeLabel)\n// (cached)\n"
                    // Without a range the whole block is numbered from 1; with one, paginateLines
                    // applies it, where a toLine without fromLine falls back to the 200-line
                    // default.
                    return if (fromLine == null && toLine == null) {
                        withLineNumbers(methodSection, 1, headerPrefix)
                    } else {
                        paginateLines(methodSection, fromLine, toLine, 0, 0, header = { headerPrefix })
                    }
                }
            }

            // Cache miss: dump the class smali
            val classSmali = dumpSmali(source.classDef)
            // Write class smali cache
            if (cacheFile != null) {
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(classSmali)
            }

            // Extract target method block
            var methodSection = extractMethodBlock(classSmali, methodName, expectedSig)
            // Here the not-found message goes straight to the caller, since the dump is fresh.
            if (methodSection.startsWith("// Method block not found")) {
                return methodSection
            }

            // Mode 1 prepends the class directives that come before the first annotation, field or
            // method.
            if (mode == 1) methodSection = extractClassHeader(classSmali, methodSection)

            val lineCount = methodSection.lines().size
            val modeLabel = if (mode == 1) "Class" else "Snippet"
            val headerPrefix = "// ${descriptor.replace('/', '.')}.$methodName ($lineCount lines, mode=$modeLabel)\n"

            return if (fromLine == null && toLine == null) {
                withLineNumbers(methodSection, 1, headerPrefix)
            } else {
                paginateLines(methodSection, fromLine, toLine, 0, 0, header = { headerPrefix })
            }
        } catch (e: Exception) {
            Log.e("DecompileToolManager", "getMethodSmali failed", e)
            return "// Error: ${e.message}"
        }
    }

    /**
     * Collects lines from the .method line whose declaration ends with name plus signature through
     * the next .end method, keeping indentation; e.g. run(I)V matches .method public run(I)V.
     */
    private fun extractMethodBlock(classSmali: String, methodName: String, signature: String): String {
        val pattern = "$methodName$signature"
        var inBlock = false
        val lines = mutableListOf<String>()

        for (line in classSmali.lineSequence()) {
            val trimmed = line.trimStart()
            if (!inBlock) {
                if (trimmed.startsWith(".method ") && trimmed.removePrefix(".method ").endsWith(pattern)) {
                    inBlock = true
                    lines.add(line)
                }
            } else {
                lines.add(line)
                if (trimmed == ".end method") {
                    return lines.joinToString("\n")
                }
            }
        }

        // A block that never opens or never closes returns this message, which callers detect by
        // its prefix.
        return "// Method block not found: $methodName$signature"
    }

    /**
     * Takes every line before the first .annotation, .field or .method directive, such as .class,
     * .super and .source, and joins it to the method block with one blank line.
     */
    private fun extractClassHeader(classSmali: String, methodSection: String): String {
        val headerLines = mutableListOf<String>()

        for (line in classSmali.lineSequence()) {
            val trimmed = line.trimStart()
            if (trimmed.startsWith(".annotation ") || trimmed.startsWith(".field ") || trimmed.startsWith(".method ")) {
                break
            }
            headerLines.add(line)
        }

        val header = headerLines.joinToString("\n").trimEnd()
        return buildString {
            append(header)
            // With no header lines the method block is returned alone, ending in one newline.
            if (header.isNotEmpty()) append("\n\n")
            append(methodSection.trimEnd())
            append('\n')
        }
    }
}
