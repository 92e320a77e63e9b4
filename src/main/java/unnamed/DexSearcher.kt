/*
 * Loads every .dex entry of an archive into memory and answers searches over the loaded classes,
 * fields, methods and string constants. open or loadDexEntries fill dexEntries, and every search
 * then walks it entry by entry, class by class, in load order. The class, field and method
 * searches hand each item to the request's matcher and page the matches with offset and limit. The
 * group searches gather string constants per class or per method and cap each group at the query's
 * limit. State is shared through this one object, so open or clearCache change what every later
 * search sees.
 */
package unnamed

import android.util.Log
import com.android.tools.smali.dexlib2.Opcodes
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile
import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.Field
import com.android.tools.smali.dexlib2.iface.Method
import com.android.tools.smali.dexlib2.iface.instruction.ReferenceInstruction
import com.android.tools.smali.dexlib2.iface.reference.StringReference
import java.io.File
import java.util.zip.ZipFile

object DexSearcher {
    private const val TAG = "DexSearcher"
    data class DexEntry(
        val entryName: String,
        val dexFile: DexBackedDexFile
    )

    /**
     * Loaded entries in archive order; only open and clearCache replace it from outside.
     */
    var dexEntries: List<DexEntry> = emptyList()
        private set
    /**
     * Archive path behind dexEntries; open uses it with a non-empty dexEntries to skip reloading.
     */
    private var path: String? = null

    fun open(dexPath: String) {
        // The cache hits only when the path matches and something was loaded, so an archive that
        // yielded no entries is read again on the next call.
        if (path == dexPath && dexEntries.isNotEmpty()) {
            return
        }
        path = dexPath
        dexEntries = loadDexEntries(dexPath)
    }

    /**
     * Reads each .dex entry fully into a byte array and parses it with the default opcodes;
     * failures skip one entry, and an unreadable archive ends the scan early.
     */
    fun loadDexEntries(dexPath: String): List<DexEntry> {
        val entries = mutableListOf<DexEntry>()
        try {
            ZipFile(File(dexPath)).use { zip ->
                for (entry in zip.entries().toList()) {
                    if (entry.name.endsWith(".dex")) {
                        try {
                            // The limit is 500 * 1024 * 1024 = 524,288,000 bytes of uncompressed
                            // size; an entry reporting an unknown size (-1) is not skipped here.
                            if (entry.size > 500 * 1024 * 1024) {
                                Log.w(TAG, "Skipping oversized DEX: ${entry.name} (${entry.size / 1024 / 1024}MB)")
                                continue
                            }
                            val bytes = zip.getInputStream(entry).readBytes()
                            val dexFile = DexBackedDexFile(
                                Opcodes.getDefault(),
                                bytes
                            )

                            entries.add(DexEntry(entry.name, dexFile))
                        } catch (oom: OutOfMemoryError) {
                            // Out of memory drops only this entry; the loop goes on with the next
                            // one after the collection request.
                            Log.e(TAG, "OOM loading ${entry.name}, loaded ${entries.size} DEX files so far")
                            System.gc()
                        } catch (e: Exception) {
                            // skip entries that fail to load
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // unreadable archive: return what was loaded
        }
        // Holds whatever loaded before a failure, possibly empty.
        return entries
    }

    /**
     * Also resets path, so the next open reloads even for the same archive.
     */
    fun clearCache() {
        dexEntries = emptyList()
        path = null
        System.gc()
    }

    /**
     * Returns each string constant referenced by the method, in instruction order, paired with its
     * byte offset; a method without code, or one whose code fails to read, gives what was found so
     * far.
     */
    fun findStringConstants(method: Method): List<StringSource> {
        val results = mutableListOf<StringSource>()
        try {
            val impl = method.implementation ?: return results

            // The offset is the byte size (code units * 2) of all earlier instructions, and it still
            // advances when checking an instruction throws.
            var byteOffset = 0
            for (insn in impl.instructions) {
                try {
                    if (insn is ReferenceInstruction) {
                        val ref = insn.reference
                        if (ref is StringReference) {
                            results.add(StringSource(ref.string!!, byteOffset))
                        }
                    }
                } catch (_: Exception) {}
                // For example, a 2-unit instruction followed by a string reference gives that
                // reference offset 4.
                byteOffset += insn.codeUnits * 2
            }
        } catch (_: Exception) {}
        return results
    }

    /**
     * Keeps the key of each StringSource, so repeats collapse into one set element.
     */
    fun collectMethodStrings(method: Method): Set<String> {
        return findStringConstants(method).map { it.key }.toSet()
    }

    fun collectClassStrings(clazz: ClassDef): Set<String> {
        val strs = mutableSetOf<String>()
        for (m in clazz.methods) {
            strs.addAll(collectMethodStrings(m))
        }
        return strs
    }

    /**
     * A class present in several entries appears once per entry, each paired with its own dex
     * file.
     */
    fun listAllClasses(): List<Pair<String, DexBackedDexFile>> {
        val all = mutableListOf<Pair<String, DexBackedDexFile>>()
        dexEntries.forEach { entry ->
            entry.dexFile.classes.forEach { cls ->
                all.add(cls.type to entry.dexFile)
            }
        }
        return all
    }

    /**
     * The first entry holding the type descriptor wins; later duplicates are never seen.
     */
    fun findClass(className: String): ClassDef? {
        dexEntries.forEach { entry ->
            entry.dexFile.classes.forEach { cls ->
                if (cls.type == className) return cls
            }
        }
        return null
    }

    /**
     * The first entry holding the class decides: if that class has no source file attribute, null
     * is returned without looking at later entries.
     */
    fun findSourceFile(className: String): String? {
        dexEntries.forEach { entry ->
            entry.dexFile.classes.find { it.type == className }?.let { cls ->
                return cls.sourceFile?.toString()
            }
        }
        return null
    }

    /**
     * Collects the type and entry name of each class the matcher accepts.
     */
    fun findFields(params: FindClassRequest): List<FieldOwnerHit> {
        val results = mutableListOf<FieldOwnerHit>()

        for (dexEntry in dexEntries) {
            for (classDef in dexEntry.dexFile.classes) {
                if (params.matcher.matches(classDef)) {
                    // findFirst returns at the first match and ignores offset and limit.
                    if (params.findFirst) {
                        return listOf(FieldOwnerHit(classDef.type, dexEntry.entryName))
                    }
                    results.add(FieldOwnerHit(classDef.type, dexEntry.entryName))
                }
            }
        }
        // Paging happens after the full scan: offset 10 and limit 5 return matches 11 to 15, and
        // fewer when fewer exist.
        return results.drop(params.offset).take(params.limit)
    }

    fun searchFieldGroups(params: StringGroupQuery): Map<String, List<FieldOwnerHit>> {
        if (params.groups.isEmpty()) return emptyMap()
        
        // One list per group name, filled as classes are scanned; a class joins a group when any
        // of its methods' string keys matches that group's matcher.
        val results = params.groups.mapValues { mutableListOf<FieldOwnerHit>() }
        
        dexEntries.forEach { dexEntry ->
            dexEntry.dexFile.classes.forEach { cls ->
                val classStrings = collectClassStrings(cls)
                params.groups.forEach { (name, matcher) ->
                    val group = results[name]!!
                    // A full group takes no more hits, though the scan goes on for the others.
                    if (group.size >= params.limit) return@forEach
                    
                    if (classStrings.any { matcher.matches(it) }) {
                        group.add(FieldOwnerHit(cls.type, dexEntry.entryName))
                    }
                }
            }
        }
        return results
    }

    fun createFieldRef(field: Field, classDef: ClassDef, entryName: String) = FieldHit(
        className = classDef.type,
        fieldName = field.name,
        descriptor = field.type,
        sourceEntry = entryName
    )

    /**
     * Same scan and paging as findFields, but each field is matched together with its declaring
     * class.
     */
    fun findFieldUsages(params: FieldInfoQuery): List<FieldHit> {
        val results = mutableListOf<FieldHit>()
        for (dexEntry in dexEntries) {
            for (classDef in dexEntry.dexFile.classes) {
                for (field in classDef.fields) {
                    if (params.matcher.matches(field, classDef)) {
                        if (params.findFirst) {
                            return listOf(createFieldRef(field, classDef, dexEntry.entryName))
                        }
                        results.add(createFieldRef(field, classDef, dexEntry.entryName))
                    }
                }
            }
        }
        return results.drop(params.offset).take(params.limit)
    }

    fun findMethods(params: FindMethodRequest): List<MethodHit> {
        val results = mutableListOf<MethodHit>()
        for (dexEntry in dexEntries) {
            for (classDef in dexEntry.dexFile.classes) {
                for (method in classDef.methods) {
                    if (params.matcher.matches(method, classDef)) {
                        if (params.findFirst) {
                            return listOf(createMethodRef(method, classDef, dexEntry.entryName))
                        }
                        results.add(createMethodRef(method, classDef, dexEntry.entryName))
                    }
                }
            }
        }
        return results.drop(params.offset).take(params.limit)
    }

    /**
     * Per-method version of searchFieldGroups, with each group capped at the limit on its own.
     */
    fun searchMethodGroups(params: MethodStringGroupQuery): Map<String, List<MethodHit>> {
        if (params.groups.isEmpty()) return emptyMap()

        val results = params.groups.mapValues { mutableListOf<MethodHit>() }

        dexEntries.forEach { dexEntry ->
            dexEntry.dexFile.classes.forEach { cls ->
                cls.methods.forEach { method ->
                    val strings = collectMethodStrings(method)
                    // Methods without string constants can match no group, so the group loop is
                    // skipped.
                    if (strings.isEmpty()) return@forEach

                    params.groups.forEach { (name, matcher) ->
                        val group = results[name]!!
                        // Skips only this group for this method.
                        if (group.size >= params.limit) return@forEach

                        if (strings.any { matcher.matches(it) }) {
                            group.add(createMethodRef(method, cls, dexEntry.entryName))
                        }
                    }
                }
            }
        }
        return results
    }

    fun createMethodRef(method: Method, classDef: ClassDef, entryName: String) = MethodHit(
        classDescriptor = classDef.type,
        name = method.name,
        signature = buildString {
            append("(")
            method.parameterTypes.forEach { append(it) }
            append(")")
            append(method.returnType)
        },
        entryName = entryName
    )

    /**
     * Delegates to findFields with a class matcher whose className uses a Contains matcher on
     * searchStr, paged by limit and offset.
     */
    fun searchByString(searchStr: String, limit: Int = 50, offset: Int = 0): List<FieldOwnerHit> {
        return findFields(FindClassRequest(
            matcher = ClassMatcher2(className = StringMatcher(searchStr, MatchType.Contains)),
            limit = limit,
            offset = offset
        ))
    }
}
