/*
 * Groups string sources by value, labels each distinct value with a kind, and for numeric values
 * looks up a resource name in the resources.arsc table of the archive at resourcePath.
 * groupEntries drives this: it calls classifyString once per distinct value, calls
 * resolveResourceName only for RESOURCE_ID values, then sorts by sortKey. Parsed tables are shared
 * through fileCache, which openCachedFile fills only on success, so a failed path is parsed again
 * on each lookup.
 */
package unnamed

import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import net.dongliu.apk.parser.ApkFile
import net.dongliu.apk.parser.parser.ResourceTableParser
import net.dongliu.apk.parser.struct.resource.ResourceTable

/**
 * Classifies strings into semantic categories and resolves numeric resource IDs
 * to resource names.
 */
object ResourceStringAnalyzer {

    /**
     * Resource tables are keyed by path and kept for the life of this object. No entry is ever removed.
     */
    private val fileCache = ConcurrentHashMap<String, ResourceTable>()

    fun groupEntries(entries: List<StringSource>, resourcePath: String?): List<ClassifiedString> {
        // groupBy keeps input order, so firstSeen is the path of the earliest entry with that key,
        // and locationCount counts every entry, repeated paths included.
        return entries.groupBy { it.key }.map { (key, locations) ->
            val (kind, kindDesc) = classifyString(key)
            val resourceName = if (kind == StringKind.RESOURCE_ID) {
                // RESOURCE_ID is chosen only when toIntOrNull succeeds, so the 0 fallback is not
                // reached here.
                val id = key.toIntOrNull() ?: 0
                resolveResourceName(id, resourcePath)
            } else null

            ClassifiedString(
                value = key,
                kind = kind,
                kindDescription = kindDesc,
                firstSeen = locations.first().path,
                locationCount = locations.size,
                resourceName = resourceName,
            )
        }.sortedWith(compareBy { it.sortKey })
    }

    /**
     * Rules are tried top to bottom and the first match wins: "123" is RESOURCE_ID,
     * "com.example.App" is CLASS_REF, but "config.xml" has one dot, so it falls through to
     * FILE_PATH.
     */
    fun classifyString(value: String): Pair<StringKind, String> = when {
        value.toIntOrNull() != null -> StringKind.RESOURCE_ID to "resource ID"
        value.startsWith("(") && value.contains(")L") -> StringKind.METHOD_DESC to "method descriptor"
        value.startsWith("MicroMsg") -> StringKind.LOG_TAG to "log tag"
        value.startsWith("L") && value.endsWith(";") && value.contains("/") ->
            StringKind.CLASS_REF to "class reference"
        // The dot count is checked first, so value[0] is read only when the string has at least
        // two characters.
        value.count { it == '.' } >= 2 && value[0].isLowerCase() && !value.contains(" ") && !value.contains("://") ->
            StringKind.CLASS_REF to "class reference"
        value.startsWith("http://") || value.startsWith("https://") || value.startsWith("ftp://") ->
            StringKind.URL to "URL"
        value.startsWith("/") || value.startsWith("./") || value.startsWith("../") ||
            value.endsWith(".xml") || value.endsWith(".png") || value.endsWith(".db") ->
            StringKind.FILE_PATH to "file path"
        value.startsWith("layout_") || value.endsWith("_layout") || value.contains("/layout/") ->
            StringKind.LAYOUT_REF to "layout reference"
        // Matching is on the uppercased value, so "user_id" hits _ID, and since this rule comes
        // first, "KEY_PREF" is INTENT_KEY rather than SP_KEY.
        value.uppercase().let { it.contains("_KEY") || it.contains("_EXTRA") || it.contains("_ACTION") ||
            it.contains("INTENT_") || it.endsWith("_ID") || it.startsWith("KEY_") } ->
            StringKind.INTENT_KEY to "intent extra/action"
        value.uppercase().let { it.contains("_PREF") || it.contains("_SETTING") || it.contains("_CONFIG") ||
            it.contains("SP_") || it.startsWith("PREF_") } ->
            StringKind.SP_KEY to "shared preference key"
        value == "()V" || value == "()Ljava/lang/String;" || value == "()I" || value == "()Z" ||
            value == "()J" || value == "()D" || value == "()F" ->
            StringKind.METHOD_DESC to "method descriptor"
        // The level words match in any case, while "failed", "success", "exception" and "null"
        // match only in lowercase; both outcomes are GENERAL.
        value.length > 20 && value.uppercase().let { it.contains("DEBUG") || it.contains("ERROR") || it.contains("WARN") || it.contains("INFO") || value.contains("failed") || value.contains("success") || value.contains("exception") || value.contains("null") } ->
            StringKind.GENERAL to "log message"
        else -> StringKind.GENERAL to "general string"
    }

    /**
     * Returns null if opening or parsing throws, leaving no cache entry.
     */
    fun openCachedFile(path: String): ResourceTable? {
        fileCache[path]?.let { return it }

        return try {
            val archive = ApkFile(File(path)).use {
                ResourceTableParser(ByteBuffer.wrap(it.getFileData("resources.arsc"))).apply { parse() }.resourceTable
            }
            fileCache[path] = archive
            archive
        } catch (e: Exception) {
            null
        }
    }

    fun resolveResourceName(resId: Int, resourcePath: String?): String? {
        if (resourcePath == null) return null
        try {
            val apk = fileCache[resourcePath]
            // A cached table is reused. Otherwise the path is opened and cached.
            val parser = apk ?: openCachedFile(resourcePath)
            if (parser != null) {
                val entry = parser.getResourcesById(resId.toLong()).firstOrNull()?.resourceEntry
                if (entry != null) {
                    val name = entry.key
                    // ushr takes the top byte without sign extension: for 0x7f010001 it gives
                    // 0x7f, the package ID.
                    val pkg = parser.getPackage((resId ushr 24).toShort())?.name
                    if (name != null && name.isNotBlank()) {
                        // Package com.example with key app_name gives "R.com/example:app_name";
                        // with no package name it gives "R:app_name".
                        return if (!pkg.isNullOrBlank()) "R.${pkg.replace('.', '/')}:$name" else "R:$name"
                    }
                }
            }
        } catch (e: Exception) {
            // resolution is best-effort; unresolvable IDs yield null
        }
        return null
    }
}
