package unnamed

import android.util.Log
import java.io.File
import java.util.zip.ZipFile

object DexSearcher {
    private const val TAG = "DexSearcher"
    data class DexEntry(
        val entryName: String,
        val dexFile: DexFile
    )

    var dexEntries: List<DexEntry> = emptyList()
        private set
    private var path: String? = null

    fun open(dexPath: String) {
        // Reopening the same path is a no-op only if something loaded; an archive that yielded no
        // entries is reread on every call.
        if (path == dexPath && dexEntries.isNotEmpty()) {
            return
        }
        path = dexPath
        dexEntries = loadDexEntries(dexPath)
    }

    fun loadDexEntries(dexPath: String): List<DexEntry> {
        val entries = mutableListOf<DexEntry>()
        try {
            // Only entries ending in ".dex" are read, each one fully into memory.
            ZipFile(File(dexPath)).use { zip ->
                for (entry in zip.entries().toList()) {
                    if (entry.name.endsWith(".dex")) {
                        try {
                            // The limit is 500 * 1024 * 1024 = 524,288,000 bytes; an entry whose
                            // size is unknown reports -1 and passes this check.
                            if (entry.size > 500 * 1024 * 1024) {
                                Log.w(TAG, "Skipping oversized DEX: ${entry.name} (${entry.size / 1024 / 1024}MB)")
                                continue
                            }
                            val bytes = zip.getInputStream(entry).readBytes()
                            val dexFile = DexFile(
                                DexContainer.defaultInstance(),
                                bytes
                            )

                            entries.add(DexEntry(entry.name, dexFile))
                        } catch (oom: OutOfMemoryError) {
                            // Running out of memory drops only this entry; earlier entries are
                            // kept and the loop moves on to the next one.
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
        // On any failure this is a partial list, and it is empty if the archive could not be
        // opened.
        return entries
    }

    fun clearCache() {
        dexEntries = emptyList()
        // Clearing the path makes the next open reload even for the same file.
        path = null
        System.gc()
    }

    fun findStringConstants(method: MethodInfo): List<StringOffset> {
        val results = mutableListOf<StringOffset>()
        try {
            val impl = method.implementation ?: return results

            // The offset is the sum of size() of all earlier instructions, and it still advances
            // when checking an instruction throws.
            var byteOffset = 0
            for (insn in impl.instructions) {
                try {
                    if (insn is StateSource2) {
                        val ref = insn.holder()
                        if (ref is TextSequence) {
                            // A null string throws here and is caught below, so only that constant
                            // is skipped.
                            results.add(StringOffset(ref.string!!, byteOffset))
                        }
                    }
                } catch (_: Exception) {}
                byteOffset += insn.size()
            }
        } catch (_: Exception) {}
        return results
    }

    fun collectMethodStrings(method: MethodInfo): Set<String> {
        return findStringConstants(method).map { it.value }.toSet()
    }

    fun collectClassStrings(clazz: ClassInfo): Set<String> {
        val strs = mutableSetOf<String>()
        for (m in clazz.methods) {
            strs.addAll(collectMethodStrings(m))
        }
        return strs
    }

    fun listAllClasses(): List<Pair<String, DexFile>> {
        val all = mutableListOf<Pair<String, DexFile>>()
        dexEntries.forEach { entry ->
            entry.dexFile.classDefSet.forEach { cls ->
                all.add(cls.type to entry.dexFile)
            }
        }
        return all
    }

    fun findClass(className: String): ClassInfo? {
        dexEntries.forEach { entry ->
            entry.dexFile.classDefSet.forEach { cls ->
                if (cls.type == className) return cls
            }
        }
        return null
    }

    fun findSourceFile(className: String): String? {
        dexEntries.forEach { entry ->
            entry.dexFile.classDefSet.find { it.type == className }?.let { cls ->
                return cls.sourceFile?.toString()
            }
        }
        return null
    }

    fun findFields(params: FindFieldRequest): List<FieldOwnerHit> {
        val results = mutableListOf<FieldOwnerHit>()

        for (dexEntry in dexEntries) {
            for (classDef in dexEntry.dexFile.classDefSet) {
                if (params.matcher.matches(classDef)) {
                    // findFirst returns at the first match and ignores offset and limit.
                    if (params.findFirst) {
                        return listOf(FieldOwnerHit(classDef.type, dexEntry.entryName))
                    }
                    results.add(FieldOwnerHit(classDef.type, dexEntry.entryName))
                }
            }
        }
        // Paging applies after every match is collected; for example, offset 10 and limit 5 give
        // matches 11 to 15.
        return results.drop(params.offset).take(params.limit)
    }

    fun searchFieldGroups(params: SearchFieldGroupsRequest): Map<String, List<FieldOwnerHit>> {
        if (params.groups.isEmpty()) return emptyMap()
        
        // Each group fills on its own up to limit with no offset, while the scan still visits
        // every class.
        val results = params.groups.mapValues { mutableListOf<FieldOwnerHit>() }
        
        dexEntries.forEach { dexEntry ->
            dexEntry.dexFile.classDefSet.forEach { cls ->
                val classStrings = collectClassStrings(cls)
                params.groups.forEach { (name, matcher) ->
                    val group = results[name]!!
                    // This return skips only this group for this class.
                    if (group.size >= params.limit) return@forEach
                    
                    if (classStrings.any { matcher.matches(it) }) {
                        group.add(FieldOwnerHit(cls.type, dexEntry.entryName))
                    }
                }
            }
        }
        return results
    }

    fun createFieldRef(field: FieldDef, classDef: ClassInfo, entryName: String) = FieldHit(
        className = classDef.type,
        fieldName = field.name,
        fieldType = field.type,
        entryName = entryName
    )

    fun findFieldUsages(params: FindFieldUsageRequest): List<FieldHit> {
        val results = mutableListOf<FieldHit>()
        for (dexEntry in dexEntries) {
            for (classDef in dexEntry.dexFile.classDefSet) {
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
            for (classDef in dexEntry.dexFile.classDefSet) {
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

    fun searchMethodGroups(params: SearchMethodGroupsRequest): Map<String, List<MethodHit>> {
        if (params.groups.isEmpty()) return emptyMap()

        val results = params.groups.mapValues { mutableListOf<MethodHit>() }

        dexEntries.forEach { dexEntry ->
            dexEntry.dexFile.classDefSet.forEach { cls ->
                cls.methods.forEach { method ->
                    val strings = collectMethodStrings(method)
                    // Methods without string constants are skipped before any group is checked.
                    if (strings.isEmpty()) return@forEach

                    params.groups.forEach { (name, matcher) ->
                        val group = results[name]!!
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

    /**
     * Parameter types "I" and "Ljava/lang/String;" with return type "V" give the signature
     * "(ILjava/lang/String;)V".
     */
    fun createMethodRef(method: MethodInfo, classDef: ClassInfo, entryName: String) = MethodHit(
        className = classDef.type,
        methodName = method.name,
        signature = buildString {
            append("(")
            method.parameterTypes.forEach { append(it) }
            append(")")
            append(method.returnType)
        },
        entryName = entryName
    )

    /**
     * The contains-match is passed as the className argument of the matcher.
     */
    fun searchByString(searchStr: String, limit: Int = 50, offset: Int = 0): List<FieldOwnerHit> {
        return findFields(FindFieldRequest(
            matcher = ClassMatcher2(className = StringMatcher(searchStr, MatchType.Contains)),
            limit = limit,
            offset = offset
        ))
    }
}
