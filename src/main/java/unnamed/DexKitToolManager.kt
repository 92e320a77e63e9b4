/*
 * Runs code searches over a loaded APK (string uses, classes, methods, fields, class hierarchy,
 * callers, type references and per-method string constants) and returns each answer as plain text
 * whose header lines start with "//". Every public search first tries a DexKitBridge for the APK.
 * A missing bridge, an exception, or (for several queries) zero hits sends it to an equivalent
 * search built on DexSearcher matchers. openApk must run first, because it sets apkPath, opens
 * DexSearcher and creates the bridge; until then every search returns an error line. Results are
 * sorted or merged as needed, then paged with drop(offset).take(limit).
 */
package unnamed

import android.util.Log

import com.android.tools.smali.dexlib2.iface.ClassDef
import com.android.tools.smali.dexlib2.iface.instruction.ReferenceInstruction
import com.android.tools.smali.dexlib2.iface.reference.FieldReference
import com.android.tools.smali.dexlib2.iface.reference.MethodReference
import com.android.tools.smali.dexlib2.iface.reference.TypeReference

import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.FindClass
import org.luckypray.dexkit.query.FindField
import org.luckypray.dexkit.query.FindMethod
import org.luckypray.dexkit.query.matchers.ClassMatcher
import org.luckypray.dexkit.query.matchers.FieldMatcher
import org.luckypray.dexkit.query.matchers.MethodMatcher
import org.luckypray.dexkit.query.matchers.MethodsMatcher
import org.luckypray.dexkit.result.ClassData
import org.luckypray.dexkit.result.FieldData
import org.luckypray.dexkit.result.MethodData

/**
 * Keeps one shared DexKit bridge for the current APK. openApk and closeBridge change it while
 * holding the object's lock, and every search reads it through readyBridge.
 */
object DexKitToolManager {

    /**
     * Native DexKit handle. It is null before openApk, after closeBridge, and whenever creation
     * failed.
     */
    private var bridge: DexKitBridge? = null
    /**
     * Path last passed to openApk. It stays set when DexKit init fails or the bridge is closed, so
     * searches keep working through DexSearcher.
     */
    private var apkPath: String? = null
    /**
     * Set to true only after DexKitBridge.create has returned. readyBridge checks it, so a bridge
     * left over from a failed open is never handed out.
     */
    private var ready = false

    /**
     * Hands the bridge to callers only when it is ready; otherwise returns null.
     */
    fun getBridge(): DexKitBridge? = readyBridge()

    // ── 初始化 ──────────────────────────────────────────────

    @Synchronized
    fun openApk(path: String): Boolean {
        // The open bridge is reused when the same APK is asked for again. If an earlier open of
        // the same path failed, ready is false and the whole setup runs again.
        if (bridge != null && apkPath == path && ready) return true
        // Close errors are ignored so that a broken old handle cannot stop the new APK from
        // opening.
        try { bridge?.close() } catch (e: Exception) {}
        // State is reset before anything can throw. A failure below therefore leaves ready false
        // and apkPath pointing at the new APK.
        bridge = null; apkPath = path; ready = false
        // DexSearcher is opened before DexKit and whatever DexKit does afterwards. This is what
        // makes every fallback branch usable when the bridge cannot be created.
        DexSearcher.open(path)
        return try {
            // Library load failures are swallowed. Whether DexKit works is decided by create
            // below, and an exception from create returns false.
            try { System.loadLibrary("dexkit") } catch (_: Throwable) {}
            bridge = DexKitBridge.create(path)
            ready = true
            Log.i("DexKitToolManager", "DexKit initialized: $path")
            ready
        } catch (e: Exception) {
            // Returning false tells the caller DexKit is unavailable, but the APK stays loaded for
            // fallback searches.
            Log.w("DexKitToolManager", "DexKit init failed — fallback to DexSearcher", e)
            false
        }
    }

    /**
     * The single gate used by all searches: a non-null bridge with ready false is treated as
     * absent.
     */
    private fun readyBridge(): DexKitBridge? = if (ready) bridge else null

    @Synchronized
    fun closeBridge() {
        // apkPath is kept, so after closing, searches still run, now entirely on DexSearcher.
        try { bridge?.close() } catch (e: Exception) {}
        bridge = null; ready = false
    }

    // ── 字符串搜索 ──────────────────────────────────────────

    fun searchStrings(query: String, limit: Int, offset: Int): String {
        // apkPath, not the bridge, signals that an APK is loaded; the same check opens every
        // public search.
        if (apkPath == null) return "// Error: APK not loaded."

        // 1. 优先尝试 DexKit
        readyBridge()?.let { b ->
            try {
                // This is a set, so a class matched twice or a repeated Class.method key counts
                // once. Entries are dotted class names or Class.method strings.
                val classNames = mutableSetOf<String>()
                val classMatcher = ClassMatcher()
                classMatcher.usingStrings(listOf(query))
                val classQuery = FindClass()
                classQuery.matcher(classMatcher)
                for (cls in b.findClass(classQuery)) {
                    classNames.add(cls.name)
                    // Collection stops at three times limit. With limit 10 the loop ends after 30
                    // classes, which also bounds the total shown and the pages available.
                    if (classNames.size >= limit * 3) break
                }

                // Methods are added only when classes alone cannot fill one page. For example,
                // with limit 10 and 4 classes found, method hits of the form Class.method follow.
                if (classNames.size < limit) {
                    val methodMatcher = MethodMatcher()
                    methodMatcher.usingStrings(listOf(query))
                    val methodQuery = FindMethod()
                    methodQuery.matcher(methodMatcher)
                    var added = 0
                    for (m in b.findMethod(methodQuery)) {
                        if (classNames.add("${m.className}.${m.methodName}")) {
                            added++
                            if (added >= limit * 3 - classNames.size) break
                        }
                    }
                }

                // Sorting gives a fixed order, so successive offsets page through the same list.
                val all = classNames.sorted()
                // Example: 25 entries, offset 20 and limit 10 give entries 21-25; offset 30 gives
                // an empty page.
                val paged = all.drop(offset).take(limit)
                if (paged.isEmpty()) {
                    // An empty page while results exist means offset ran past the end; otherwise
                    // nothing matched at all.
                    return if (offset > 0 && all.isNotEmpty()) "// No more results. Total: ${all.size}, offset: $offset"
                    else "// No matches found for: \"$query\"\n// Note: Scans DEX string pool only. Try string fragments."
                }
                // The header range is 1-based: offset 20 with 5 entries shown prints 21-25. This
                // return leaves searchStrings directly from inside the let block, skipping the
                // fallback.
                return "// ${all.size} result(s) using \"$query\", showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it }}"
            } catch (_: Exception) {}
        }

        // 2. Fallback: 直接扫描所有 DEX 文件
        return try {
            // The fallback runs one group query keyed by the search string itself, so hits are
            // read back under that same key. A missing key means no hits.
            val results = DexSearcher.searchFieldGroups(StringGroupQuery(mapOf(query to StringMatcher(query, MatchType.Contains)), 9999))[query] ?: emptyList()
            if (results.isEmpty()) "// No matches found for: \"$query\""
            else {
                val paged = results.drop(offset).take(limit)
                if (paged.isEmpty()) "// No more results. Total: ${results.size}, offset: $offset"
                else "// ${results.size} class(es) using \"$query\", showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeClassEntry() }}"
            }
        } catch (e: Exception) {
            // Any fallback exception is logged and turned into an error line instead of
            // propagating to the caller.
            android.util.Log.e("DexKitToolManager", "searchStrings fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 类搜索 ──────────────────────────────────────────────

    fun findClasses(
        name: String? = null,
        packages: List<String>? = null,
        superName: String? = null,
        interfaces: List<String>? = null,
        usingStrings: List<String>? = null,
        limit: Int = 20,
        offset: Int = 0
    ): String {
        if (apkPath == null) return "// Error: APK not loaded."
        readyBridge()?.let { b ->
            try {
                // Only the criteria that were supplied are set; a blank name is skipped rather
                // than matched literally.
                val classMatcher = ClassMatcher()
                name?.takeIf { it.isNotBlank() }?.let { classMatcher.className(it) }
                superName?.let { classMatcher.superClass(it) }
                interfaces?.forEach { s -> classMatcher.addInterface(s) }
                usingStrings?.let { classMatcher.usingStrings(it) }
                // packages alone counts as a criterion, even though it is applied to the query
                // rather than the matcher.
                val hasFilter = name?.isNotBlank()==true || superName!=null || interfaces!=null || usingStrings!=null || packages!=null
                // This check exists only on the DexKit path. Without a bridge, the fallback below
                // runs even when every criterion is null.
                if (!hasFilter) return "// Error: At least one search criterion is required"
                val classQuery = FindClass()
                packages?.let { classQuery.searchPackages(it) }
                classQuery.matcher(classMatcher)
                val result = b.findClass(classQuery)
                // An empty DexKit result is not reported. Control falls through to the DexSearcher
                // fallback, which tries again with substring matching.
                if (result.isNotEmpty()) {
                    val paged = result.drop(offset).take(limit)
                    // An empty page is reported as past-the-end only when offset is positive.
                    if (paged.isEmpty() && offset > 0) return "// No more results. Total: ${result.size}, offset: $offset"
                    return "// Found ${result.size} class(es), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeClass() }}"
                }
            } catch (e: Exception) { android.util.Log.w("DexKitToolManager", "DexKit findClasses failed, falling back", e) }
        }
        // Fallback: DexSearcher
        return try {
            // The fallback matches name, superclass, interfaces and strings by substring
            // (Contains). Blank names and empty lists become null matchers.
            val nameMatcher = name?.takeIf { it.isNotBlank() }?.let { StringMatcher(it, MatchType.Contains) }
            val superMatcher = superName?.let { StringMatcher(it, MatchType.Contains) }
            val interfaceMatchers = interfaces?.takeIf { it.isNotEmpty() }?.map { StringMatcher(it, MatchType.Contains) }
            val usingMatchers = usingStrings?.takeIf { it.isNotEmpty() }?.map { StringMatcher(it, MatchType.Contains) }
            // With several packages, each is searched on its own and the hits are merged.
            val packageMatchers = packages?.takeIf { it.isNotEmpty() }?.map { StringMatcher(it, MatchType.StartsWith) } ?: listOf(null)
            // Totals reported by the fallback are capped by this limit of 9999 per package.
            val results = packageMatchers.flatMap { packageMatcher ->
                val matcher = ClassMatcher2(
                    className = nameMatcher,
                    superClass = superMatcher,
                    interfaces = interfaceMatchers,
                    usingStrings = usingMatchers,
                    packageName = packageMatcher
                )
                // Each package runs its own request. distinctBy on descriptor then drops classes
                // found under overlapping prefixes such as com.a and com.a.b.
                DexSearcher.findFields(FindClassRequest(matcher = matcher, limit = 9999))
            }.distinctBy { it.descriptor }
            // Paging happens after the merge, so offset and limit span all packages together.
            val paged = results.drop(offset).take(limit)
            // Here an empty page covers both "no matches" and "offset past the end".
            if (paged.isEmpty()) "// No classes found matching the criteria"
            else "// Found ${results.size} class(es), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeClassRef() }}"
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "findClasses fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 方法搜索 ──────────────────────────────────────────────

    fun findMethods(
        name: String? = null,
        className: String? = null,
        returnType: String? = null,
        paramTypes: List<String>? = null,
        usingStrings: List<String>? = null,
        limit: Int = 20,
        offset: Int = 0
    ): String {
        if (apkPath == null) return "// Error: APK not loaded."
        readyBridge()?.let { b ->
            try {
                // The DexKit path passes each criterion on unchanged, whereas the fallback wraps
                // each one in a Contains matcher.
                val methodMatcher = MethodMatcher()
                name?.let { methodMatcher.name(it) }
                className?.let { methodMatcher.declaredClass(it) }
                returnType?.let { methodMatcher.returnType(it) }
                paramTypes?.let { methodMatcher.paramTypes(it) }
                usingStrings?.let { methodMatcher.usingStrings(it) }
                val methodQuery = FindMethod()
                methodQuery.matcher(methodMatcher)
                val result = b.findMethod(methodQuery)
                // As in findClasses, zero DexKit hits fall through to the fallback instead of
                // being returned.
                if (result.isNotEmpty()) {
                    val paged = result.drop(offset).take(limit)
                    if (paged.isEmpty() && offset > 0) return "// No more results. Total: ${result.size}, offset: $offset"
                    return "// Found ${result.size} method(s), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeMethodRef() }}"
                }
            } catch (e: Exception) { android.util.Log.w("DexKitToolManager", "DexKit findMethods failed, falling back", e) }
        }
        // Fallback
        return try {
            val nameMatcher = name?.takeIf { it.isNotBlank() }?.let { StringMatcher(it, MatchType.Contains) }
            // className is matched as a substring of the declaring class name, through a class
            // matcher nested in the method query.
            val classMatcher = className?.takeIf { it.isNotBlank() }?.let { ClassMatcher2(className = StringMatcher(it, MatchType.Contains)) }
            val returnMatcher = returnType?.takeIf { it.isNotBlank() }?.let { StringMatcher(it, MatchType.Contains) }
            val paramMatchers = paramTypes?.takeIf { it.isNotEmpty() }?.map { StringMatcher(it, MatchType.Contains) }
            // All single-value criteria are combined in one query object; usingStrings is applied
            // separately below.
            val matcher = MethodInfoQuery2(name = nameMatcher, className = classMatcher, returnType = returnMatcher, paramTypes = paramMatchers)
            // Methods must use every requested string, checked against the per-string method groups.
            val stringGroups = usingStrings?.takeIf { it.isNotEmpty() }?.let { strs ->
                DexSearcher.searchMethodGroups(MethodStringGroupQuery(strs.associateWith { StringMatcher(it, MatchType.Contains) }, 9999))
            }
            // A method is kept only if it appears in the group of every requested string. With
            // usingStrings [a, b], a method found only under a is dropped. With no strings,
            // stringGroups is null and nothing is filtered.
            val results = DexSearcher.findMethods(FindMethodRequest(matcher = matcher, limit = 9999)).filter { r ->
                stringGroups == null || usingStrings.orEmpty().all { s -> stringGroups[s]?.contains(r) == true }
            }
            val paged = results.drop(offset).take(limit)
            // The in_class hint is added only when className has no dot, such as a bare simple
            // name.
            if (paged.isEmpty()) "// No methods found matching the criteria${if (className != null && !className.contains('.')) " (hint: in_class expects full class name or package prefix)" else ""}"
            else "// Found ${results.size} method(s), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeMethod() }}"
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "findMethods fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 字段搜索 ──────────────────────────────────────────────

    fun findFields(
        name: String? = null,
        className: String? = null,
        typeName: String? = null,
        limit: Int = 20,
        offset: Int = 0
    ): String {
        if (apkPath == null) return "// Error: APK not loaded."
        readyBridge()?.let { b ->
            try {
                // DexKit field search: name, declaring class and field type are passed as given.
                val fieldMatcher = FieldMatcher()
                name?.let { fieldMatcher.name(it) }
                className?.let { fieldMatcher.declaredClass(it) }
                typeName?.let { fieldMatcher.type(it) }
                val fieldQuery = FindField()
                fieldQuery.matcher(fieldMatcher)
                val result = b.findField(fieldQuery)
                // Zero DexKit hits fall through to the fallback search.
                if (result.isNotEmpty()) {
                    val paged = result.drop(offset).take(limit)
                    if (paged.isEmpty() && offset > 0) return "// No more results. Total: ${result.size}, offset: $offset"
                    return "// Found ${result.size} field(s), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeField() }}"
                }
            } catch (e: Exception) { android.util.Log.w("DexKitToolManager", "DexKit findFields failed, falling back", e) }
        }
        // Fallback
        return try {
            val nameMatcher = name?.takeIf { it.isNotBlank() }?.let { StringMatcher(it, MatchType.Contains) }
            val classMatcher = className?.takeIf { it.isNotBlank() }?.let { ClassMatcher2(className = StringMatcher(it, MatchType.Contains)) }
            val typeMatcher = typeName?.takeIf { it.isNotBlank() }?.let { StringMatcher(it, MatchType.Contains) }
            // The fallback uses substring matching for name, declaring class and type, and drops
            // blank inputs.
            val matcher = FieldInfo2(name = nameMatcher, className = classMatcher, typeName = typeMatcher)
            val results = DexSearcher.findFieldUsages(FieldInfoQuery(matcher = matcher, limit = 9999))
            // Paging runs over the whole returned list, so "Found" counts every hit, not just the
            // page.
            val paged = results.drop(offset).take(limit)
            if (paged.isEmpty()) "// No fields found matching the criteria"
            else "// Found ${results.size} field(s), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it.describeFieldRef() }}"
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "findFields fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 类定义查找 ──────────────────────────────────────────────

    private fun lookupClass(className: String) = DexSearcher.findClass(className)

    // ── 类继承关系 ──────────────────────────────────────────────

    // Adds the class, then its superclass chain and interfaces, indented by depth; each class only once.
    private fun appendHierarchy(cls: ClassData, maxDepth: Int, depth: Int, visited: MutableSet<String>, out: MutableList<String>) {
        // visited.add doubles as the membership test. A class reached twice, for example an
        // interface implemented along two paths, is printed only at its first position.
        if (depth > maxDepth || !visited.add(cls.name)) return
        // Indentation is two spaces per level.
        out.add("  ".repeat(depth) + cls.name)
        // Any exception while following the superclass is swallowed, so the interfaces below still
        // get listed.
        try {
            val superClass = cls.superClass
            // Example with maxDepth 1: the class prints at depth 0, and its superclass and
            // interfaces at depth 1, with nothing beyond them.
            if (superClass != null && depth < maxDepth) {
                appendHierarchy(superClass, maxDepth, depth + 1, visited, out)
            }
        } catch (_: Exception) {}
        // The superclass branch is expanded fully before the interfaces, so the output is
        // depth-first in that order.
        if (depth < maxDepth) {
            try {
                for (iface in cls.interfaces) {
                    appendHierarchy(iface, maxDepth, depth + 1, visited, out)
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * With DexKit, prints ancestors (superclass chain plus interfaces) and up to 20 direct
     * subclasses. The fallback prints only the superclass chain.
     */
    fun classHierarchy(className: String, depth: Int): String {
        if (apkPath == null) return "// Error: APK not loaded."
        val b = readyBridge()
        if (b != null) {
            // Converts the dotted name to a descriptor: com.a.B becomes Lcom/a/B;.
            val typeDesc = "L" + className.replace('.', '/') + ";"
            val lines: MutableList<String>? = try {
                val classMatcher = ClassMatcher()
                classMatcher.descriptor(typeDesc)
                val classQuery = FindClass()
                classQuery.matcher(classMatcher)
                val classes = b.findClass(classQuery)
                // A DexKit miss returns at once; the fallback is not tried for an unknown class.
                if (classes.isEmpty()) return "// Class not found: $className"
                val out = mutableListOf<String>()
                out.add("// === Up: superclass chain ===")
                // Each call gets a fresh visited set; the walk starts at level 0 with the caller's
                // depth as its maximum.
                appendHierarchy(classes.first(), depth, 0, linkedSetOf(), out)
                out.add("")
                out.add("// === Down: subclasses ===")
                out
            } catch (_: Exception) { null }
            if (lines != null) {
                try {
                    val classMatcher = ClassMatcher()
                    // Lists direct subclasses only, meaning classes whose superclass is exactly
                    // this descriptor.
                    classMatcher.superClass(typeDesc)
                    val classQuery = FindClass()
                    classQuery.matcher(classMatcher)
                    val subclasses = b.findClass(classQuery)
                    if (subclasses.isEmpty()) {
                        lines.add("  (none)")
                    } else {
                        for (sub in subclasses.take(20)) lines.add("  ${sub.name}")
                        // Example: 23 subclasses print 20 names followed by "... and 3 more".
                        if (subclasses.size > 20) lines.add("  ... and ${subclasses.size - 20} more")
                    }
                } catch (_: Exception) {}
                return lines.joinToString("\n")
            }
        }
        // Fallback: follow the superclass chain through DexSearcher
        return try {
            var current = DescriptorUtils.toDescriptor(className)
            val lines = mutableListOf<String>()
            lines.add("// === Up: superclass chain ===")
            var level = 0
            var found = false
            // A negative depth skips the walk, which leaves found false.
            if (depth >= 0) {
                while (true) {
                    // Each step looks up the current type by exact name; here
                    // DexSearcher.findFields with a FindClassRequest yields class hits.
                    val matches = DexSearcher.findFields(FindClassRequest(
                        matcher = ClassMatcher2(className = StringMatcher(DescriptorUtils.toClassName(current), MatchType.Equals)), limit = 1))
                    if (matches.isEmpty()) {
                        // The first ancestor missing from the APK's dex files is printed as
                        // unknown and ends the walk.
                        lines.add("  " + "  ".repeat(level) + "(unknown: " + current + ")")
                        break
                    }
                    val entry = matches.first()
                    lines.add("  ".repeat(level) + DescriptorUtils.toClassName(entry.descriptor))
                    found = true
                    val superType = DexSearcher.findClass(entry.descriptor)?.superclass
                    // The walk stops at the root or after depth levels: depth 2 prints levels 0, 1
                    // and 2.
                    if (superType == null || level == depth) break
                    current = superType
                    level++
                }
            }
            // If the first class itself is missing, or depth is negative, this line is added after
            // whatever was printed.
            if (!found) lines.add("  (class not found)")
            lines.joinToString("\n")
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "classHierarchy fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 方法调用链 ──────────────────────────────────────────────

    fun findCallers(className: String, methodName: String, limit: Int = 20, offset: Int = 0): String {
        if (apkPath == null) return "// Error: APK not loaded."
        readyBridge()?.let { b ->
            try {
                val typeDesc = "L" + className.replace('.', '/') + ";"
                val targetMatcher = MethodMatcher()
                targetMatcher.declaredClass(typeDesc)
                targetMatcher.name(methodName)
                val methodQuery = FindMethod()
                methodQuery.matcher(targetMatcher)
                var methods = b.findMethod(methodQuery)
                // If the descriptor form finds nothing, the query is retried with className
                // exactly as passed.
                if (methods.isEmpty()) {
                    val rawMatcher = MethodMatcher()
                    rawMatcher.declaredClass(className)
                    rawMatcher.name(methodName)
                    val rawQuery = FindMethod()
                    rawQuery.matcher(rawMatcher)
                    methods = b.findMethod(rawQuery)
                }
                // If the method is not found, the search ends here; the fallback scan is not run.
                if (methods.isEmpty()) return "// Method not found: $className.$methodName"
                // Only the first matching method's caller list is read, so other overloads
                // contribute only through the invoke query below.
                val method = methods.first()
                val callers = mutableSetOf<String>()
                // Each source sits in its own try block, so one failing source still lets the
                // other contribute.
                try {
                    method.callers.forEach { r -> callers.add("${r.className}.${r.methodName}") }
                } catch (_: Exception) {}
                try {
                    val invokerMatcher = MethodMatcher()
                    val invoked = MethodsMatcher.create()
                    // The invoke query reuses targetMatcher, which uses the descriptor form
                    // whichever lookup above succeeded.
                    invoked.add(targetMatcher)
                    invokerMatcher.invokeMethods(invoked)
                    val invokerQuery = FindMethod()
                    invokerQuery.matcher(invokerMatcher)
                    b.findMethod(invokerQuery).forEach { m -> callers.add("${m.className}.${m.methodName}") }
                } catch (_: Exception) {}
                // Callers are Class.method strings, so the overloads of one calling method
                // collapse into one entry.
                val allCallers = callers.sorted()
                val paged = allCallers.drop(offset).take(limit)
                // With DexKit, an empty page is reported as "no callers", including when offset is
                // past the end.
                if (paged.isEmpty()) return "// No callers found for: $className.$methodName"
                return "// Found ${allCallers.size} caller(s) for $className.$methodName, showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it }}"
            } catch (_: Exception) {}
        }
        // Fallback: scan all DEX for invoke instructions
        return try {
            val targetType = DescriptorUtils.toDescriptor(className)
            val callers = mutableSetOf<String>()
            val allClasses = DexSearcher.listAllClasses()
            // This is a full scan of every class, every method body and every instruction, so its
            // cost grows with the whole APK.
            for ((ct, _) in allClasses) {
                val cd = lookupClass(ct) ?: continue
                for (method in cd.methods) {
                    // Methods with no implementation, and methods whose body fails to load, are
                    // skipped.
                    val impl = try { method.implementation } catch (_: Exception) { continue } ?: continue
                    try {
                        for (inst in impl.instructions) {
                            // An exception on one instruction stops the scan of the rest of that
                            // method; callers found so far are kept.
                            try {
                                // Only method references are checked, and matching ignores the
                                // signature, so a call to any overload with this name counts.
                                val ref = (inst as? ReferenceInstruction)?.reference as? MethodReference ?: continue
                                if (ref.definingClass == targetType && ref.name == methodName) {
                                    callers.add("${DescriptorUtils.toClassName(ct)}.${method.name}")
                                }
                            } catch (_: Exception) { break }
                        }
                    } catch (_: Exception) {}
                }
            }
            val allCallers = callers.sorted()
            val paged = allCallers.drop(offset).take(limit)
            if (paged.isEmpty()) "// No callers found for: $className.$methodName"
            else "// Found ${allCallers.size} caller(s), showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it }}"
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "findCaller fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 类引用搜索 ──────────────────────────────────────────────

    fun findClassUsage(className: String, limit: Int, offset: Int): String {
        if (apkPath == null) return "// Error: APK not loaded."
        // One set collects labelled hits from every source, so identical lines from DexKit and
        // DexSearcher merge.
        val usages = mutableSetOf<String>()
        val b = readyBridge()
        if (b != null) {
            val typeDesc = "L" + className.replace('.', '/') + ";"
            try {
                // This is the first of five independent DexKit queries: field type, return type,
                // parameter type, superclass and interface. A failure loses only its own category.
                val fieldMatcher = FieldMatcher()
                fieldMatcher.type(typeDesc)
                val fieldQuery = FindField()
                fieldQuery.matcher(fieldMatcher)
                for (f in b.findField(fieldQuery)) usages.add("FIELD: ${f.className}.${f.fieldName}")
            } catch (_: Exception) {}
            try {
                val methodMatcher = MethodMatcher()
                methodMatcher.returnType(typeDesc)
                val methodQuery = FindMethod()
                methodQuery.matcher(methodMatcher)
                for (m in b.findMethod(methodQuery)) usages.add("RETURN: ${m.className}.${m.methodName}")
            } catch (_: Exception) {}
            try {
                val methodMatcher = MethodMatcher()
                methodMatcher.paramTypes(listOf(typeDesc))
                val methodQuery = FindMethod()
                methodQuery.matcher(methodMatcher)
                for (m in b.findMethod(methodQuery)) usages.add("PARAM: ${m.className}.${m.methodName}")
            } catch (_: Exception) {}
            try {
                val classMatcher = ClassMatcher()
                classMatcher.superClass(typeDesc)
                val classQuery = FindClass()
                classQuery.matcher(classMatcher)
                for (c in b.findClass(classQuery)) usages.add("EXTENDS: ${c.name}")
            } catch (_: Exception) {}
            try {
                val classMatcher = ClassMatcher()
                classMatcher.addInterface(typeDesc)
                val classQuery = FindClass()
                classQuery.matcher(classMatcher)
                for (c in b.findClass(classQuery)) usages.add("IMPLEMENTS: ${c.name}")
            } catch (_: Exception) {}
        }

        // The DexSearcher type queries run even when DexKit worked. They match the exact type
        // name, with a limit of 200 per category.
        val typeDesc = DescriptorUtils.toDescriptor(className)
        val typeName = DescriptorUtils.toClassName(typeDesc)
        try {
            for (f in DexSearcher.findFieldUsages(FieldInfoQuery(matcher = FieldInfo2(typeName = StringMatcher(typeName, MatchType.Equals)), limit = 200))) {
                usages.add("FIELD: ${DescriptorUtils.toClassName(f.className)}.${f.fieldName}")
            }
            for (m in DexSearcher.findMethods(FindMethodRequest(matcher = MethodInfoQuery2(returnType = StringMatcher(typeName, MatchType.Equals)), limit = 200))) {
                usages.add("RETURN: ${DescriptorUtils.toClassName(m.classDescriptor)}.${m.name}")
            }
            for (c in DexSearcher.findFields(FindClassRequest(matcher = ClassMatcher2(superClass = StringMatcher(typeName, MatchType.Equals)), limit = 200))) {
                usages.add("EXTENDS: ${DescriptorUtils.toClassName(c.descriptor)}")
            }
            for (c in DexSearcher.findFields(FindClassRequest(matcher = ClassMatcher2(interfaces = listOf(StringMatcher(typeName, MatchType.Equals))), limit = 200))) {
                usages.add("IMPLEMENTS: ${DescriptorUtils.toClassName(c.descriptor)}")
            }
        } catch (e: Exception) {
            Log.w("DexKitToolManager", "findClassUsage type query error", e)
        }

        // Without DexKit, scan instructions for type, invoke and field references (at most 15 s)
        if (b == null) {
            try {
                // The deadline is checked once per class, so one large class can carry the scan
                // past 15 seconds.
                val deadline = System.currentTimeMillis() + 15000L
                // Classes from all dex entries, keyed by type, so a type present in several dex
                // files is scanned once.
                val classes = collectAllClasses()
                val total = classes.size
                var scanned = 0
                for ((type, classDef) in classes) {
                    if (System.currentTimeMillis() > deadline) {
                        Log.w("DexKitToolManager", "findClassUsage instruction scan timed out after 15s (scanned $scanned/$total classes)")
                        break
                    }
                    // scanned counts the classes visited and is used only in the timeout log.
                    scanned++
                    if (type.isEmpty()) continue
                    val ownerName = DescriptorUtils.toClassName(type)
                    for (method in classDef.methods) {
                        val impl = try { method.implementation } catch (_: Exception) { continue } ?: continue
                        try {
                            // codeOffset counts 16-bit code units; doubled, it gives a byte
                            // offset, so an instruction after 3 units prints @0x0006.
                            var codeOffset = 0
                            for (inst in impl.instructions) {
                                if (inst is ReferenceInstruction) {
                                    val ref = inst.reference
                                    // Instructions that name the class as a type are labelled with
                                    // their opcode name and their offset in the method.
                                    if (ref is TypeReference && ref.type == typeDesc) {
                                        usages.add("${inst.opcode.name}: $ownerName.${method.name} @0x"
                                                + (codeOffset * 2).toString(16).padStart(4, '0'))
                                    } else if (ref is MethodReference && ref.definingClass == typeDesc) {
                                        // Calls to any method declared on the class are labelled
                                        // INVOKE together with the target method name.
                                        usages.add("INVOKE: $ownerName.${method.name} -> ${DescriptorUtils.toClassName(ref.definingClass)}.${ref.name}")
                                    } else if (ref is FieldReference && ref.definingClass == typeDesc) {
                                        usages.add("FIELD_REF: $ownerName.${method.name} -> ${DescriptorUtils.toClassName(ref.definingClass)}.${ref.name}")
                                    }
                                }
                                // The offset advances after every instruction, matched or not, so
                                // offsets stay exact.
                                codeOffset += inst.codeUnits
                            }
                        } catch (_: Exception) {}
                    }
                }
            } catch (e: Exception) {
                Log.w("DexKitToolManager", "findClassUsage instruction scan error", e)
            }
        }

        val all = usages.sorted()
        val paged = all.drop(offset).take(limit)
        return if (paged.isEmpty()) {
            // The past-the-end message appears only when there were results; otherwise the note
            // lists the kinds of reference that were searched.
            if (offset > 0 && all.isNotEmpty()) "// No more results. Total: ${all.size}, offset: $offset"
            else "// No usages found for: $className\n// Note: This class is not referenced as field type, param/return type, superclass, interface,\n// const-class, check-cast, instanceof, or invoke target in this APK."
        } else {
            "// ${all.size} reference(s) to $className, showing ${offset+1}-${offset+paged.size}:\n${paged.joinToString("\n") { it }}"
        }
    }

    // ── 字符串使用搜索 ──────────────────────────────────────────

    fun findUsageByString(query: String, type: String = "both", limit: Int = 20, offset: Int = 0): String {
        if (apkPath == null) return "// Error: APK not loaded."
        readyBridge()?.let { b ->
            try {
                // The DexKit path fills one page: classes first, then methods for the slots left
                // over.
                val results = mutableListOf<String>()
                // fieldTotal holds the number of matching classes and methodTotal the number of
                // matching methods; both are used for the header.
                var fieldTotal = 0; var methodTotal = 0
                if (type in listOf("class", "both")) {
                    val classMatcher = ClassMatcher()
                    classMatcher.usingStrings(listOf(query))
                    val classQuery = FindClass()
                    classQuery.matcher(classMatcher)
                    val all = b.findClass(classQuery)
                    fieldTotal = all.size
                    // The same offset value is applied separately to the class list and the method
                    // list.
                    all.drop(offset).take(limit).forEach { results.add("CLASS: ${it.name}") }
                }
                // Methods are queried only if the classes left room. With limit 20 and 5 classes
                // shown, up to 15 methods follow.
                if (type in listOf("method", "both") && results.size < limit) {
                    val methodMatcher = MethodMatcher()
                    methodMatcher.usingStrings(listOf(query))
                    val methodQuery = FindMethod()
                    methodQuery.matcher(methodMatcher)
                    val all = b.findMethod(methodQuery)
                    methodTotal = all.size
                    all.drop(offset).take(limit - results.size).forEach { results.add("METHOD: ${it.className}.${it.methodName}") }
                }
                // With nothing to show, control falls through to the fallback instead of reporting
                // no matches.
                if (results.isNotEmpty()) return "// Found $fieldTotal class(es) + $methodTotal method(s) using \"$query\", top ${results.size}:\n${results.joinToString("\n")}"
            } catch (_: Exception) {}
        }
        // Fallback
        return try {
            // The fallback prints one section per requested kind, and both group queries receive
            // limit as their cap.
            buildString {
                // A type value other than class, method or both adds no section. The final ifBlank
                // then turns the empty text into the no-matches line.
                if (type in listOf("class", "both")) {
                    val classResults = DexSearcher.searchFieldGroups(StringGroupQuery(mapOf(query to StringMatcher(query, MatchType.Contains)), limit))[query]
                        ?: emptyList()
                    appendLine("// Classes (${classResults.size}) using \"$query\":")
                    classResults.take(limit).forEach { appendLine("  ${DescriptorUtils.toClassName(it.descriptor)}") }
                }
                if (type in listOf("method", "both")) {
                    val methodResults = DexSearcher.searchMethodGroups(MethodStringGroupQuery(mapOf(query to StringMatcher(query, MatchType.Contains)), limit))[query]
                        ?: emptyList()
                    appendLine("// Methods (${methodResults.size}) using \"$query\":")
                    methodResults.take(limit).forEach { appendLine("  ${DescriptorUtils.toClassName(it.classDescriptor)}.${it.name}") }
                }
            }.trimEnd().ifBlank { "// No matches for string: \"$query\"" }
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "findUsageByString fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    // ── 字符串视图 ──────────────────────────────────────────────

    fun viewStrings(query: String, limit: Int = 20, offset: Int = 0): String {
        if (apkPath == null) return "// Error: APK not loaded."
        try {
            // query is a dotted class name here and is converted to a descriptor for DexKit.
            val typeDesc = "L" + query.replace('.', '/') + ";"
            readyBridge()?.let { b ->
                val classMatcher = ClassMatcher()
                classMatcher.descriptor(typeDesc)
                val classQuery = FindClass()
                classQuery.matcher(classMatcher)
                val classes = b.findClass(classQuery)
                if (classes.isNotEmpty()) {
                    // Pairs each method's name with the strings it uses, in the shape
                    // formatStringReport expects.
                    val methodStrings = mutableListOf<Pair<String, List<StringSource>>>()
                    classes.first().methods.forEach { m ->
                        try {
                            val strs = m.usingStrings
                            if (strs.isNotEmpty()) {
                                // Every DexKit string is wrapped with 0 as its second value.
                                val uses = strs.map { StringSource(it, 0) }
                                if (uses.isNotEmpty()) methodStrings.add(m.methodName to uses)
                            }
                        } catch (_: Exception) {}
                    }
                    // Returns only when some method uses strings; otherwise the fallback reads
                    // constants from the method bodies again.
                    if (methodStrings.isNotEmpty()) return formatStringReport(query, methodStrings)
                }
            }
        } catch (_: Exception) {}
        // Fallback
        return try {
            val ci = findClassOrNull(query) ?: return "// Class not found: $query"
            // Methods without a body, or whose body cannot be read, are left out before string
            // extraction.
            val groups = ci.methods.toList().filter { try { it.implementation != null } catch (_: Exception) { false } }
                .mapNotNull { method ->
                    val strings = DexSearcher.findStringConstants(method)
                    // Methods without constants are dropped, so an empty list means no method in
                    // the class holds any.
                    if (strings.isNotEmpty()) method.name to strings.toMutableList() else null
                }
            if (groups.isEmpty()) "// No string constants in class: $query" else formatStringReport(query, groups)
        } catch (e: Exception) {
            android.util.Log.e("DexKitToolManager", "viewStrings fallback failed", e)
            "// Error: ${e.message}"
        }
    }

    /**
     * Maps each type descriptor to its class definition across all dex entries; if several entries
     * define a type, the later entry wins.
     */
    private fun collectAllClasses(): Map<String, ClassDef> {
        val result = mutableMapOf<String, ClassDef>()
        for (entry in DexSearcher.dexEntries) {
            entry.dexFile.classes.forEach { ci -> result[ci.type] = ci }
        }
        return result
    }

    private fun findClassOrNull(className: String) = run {
        // Checks that the class exists by exact name first, then loads its full definition.
        // Returns null when either step finds nothing.
        val typeDesc = DescriptorUtils.toDescriptor(className)
        val matches = DexSearcher.findFields(FindClassRequest(
            matcher = ClassMatcher2(className = StringMatcher(DescriptorUtils.toClassName(typeDesc), MatchType.Equals)), limit = 1))
        if (matches.isEmpty()) null else DexSearcher.findClass(typeDesc)
    }

    // ── 字符串报告格式化 ──────────────────────────────────────────

    private fun formatStringReport(className: String, methodStrings: List<Pair<String, List<StringSource>>>): String {
        // Counts unique keys per method and sums them, so a string used in two methods counts
        // twice: method A with x, y, x and method B with x give 3.
        val totalUnique = methodStrings.sumOf { (_, s) -> s.mapTo(mutableSetOf()) { it.key }.size }
        // At most 15 methods, and 20 string groups per method, are printed.
        val maxMethods = 15; val maxStringsPerMethod = 20
        val truncated = methodStrings.size > maxMethods
        val showing = if (truncated) methodStrings.take(maxMethods) else methodStrings
        return buildString {
            appendLine("// $className ($totalUnique unique strings in ${methodStrings.size} methods)${if (truncated) ", showing first $maxMethods methods:" else ":"}")
            appendLine()
            showing.forEachIndexed { idx, (methodName, strings) ->
                if (idx > 0) appendLine()
                // Groups strings through ResourceStringAnalyzer using the APK path. Each group has
                // a kind, a value, a location count and an optional resource name.
                val groups = ResourceStringAnalyzer.groupEntries(strings, apkPath)
                // Sums locationCount over all groups, including those beyond the 20 that are
                // printed.
                val methodUnique = groups.sumOf { it.locationCount }
                appendLine("  $methodName() — $methodUnique string(s):")
                groups.take(maxStringsPerMethod).forEach { g ->
                    val display = if (g.value.length > 100) g.value.take(100) + "..." else g.value
                    // Values longer than 100 characters are cut to 100 followed by "...". Kind
                    // labels are padded to 6 characters, " xN" appears for counts above 1, and "->
                    // name" appears when a resource name is present.
                    appendLine("    [${g.kind.label.padEnd(6)}] \"${display}\"${if (g.locationCount > 1) " x${g.locationCount}" else ""}${g.resourceName?.let { " -> $it" } ?: ""}")
                }
                // Reports how many groups of this method were not printed.
                if (groups.size > maxStringsPerMethod) appendLine("    // ... ${groups.size - maxStringsPerMethod} more string(s) in $methodName")
            }
        }
    }

    // ── 描述扩展 ──────────────────────────────────────────────

    private fun FieldOwnerHit.describeClassEntry() = DescriptorUtils.toClassName(descriptor)
    /**
     * DexKit results are printed from their name fields as they are, while DexSearcher hits hold
     * descriptors that go through DescriptorUtils.toClassName.
     */
    private fun ClassData.describeClass() = name
    private fun MethodData.describeMethodRef() = "${className}.${methodName}"
    private fun FieldOwnerHit.describeClassRef() = DescriptorUtils.toClassName(descriptor)
    private fun MethodHit.describeMethod() = "${DescriptorUtils.toClassName(classDescriptor)}.${name}"
    private fun FieldData.describeField() = "${className}.${fieldName}"
    private fun FieldHit.describeFieldRef() = "${DescriptorUtils.toClassName(className)}.${fieldName}"
}
