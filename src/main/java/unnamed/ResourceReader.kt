/*
 * Reads resources and the manifest out of an APK file on disk and renders them as text whose
 * headline lines start with "//". listEntries scans the zip archive and feeds the list functions,
 * which filter, sort and page their results through offset and limit. readLayout tries up to four
 * decodings of one layout entry in turn and returns the first that yields text. readManifest walks
 * the decoded manifest with a pull parser, and searchStringResources pages the resources.arsc
 * string pool gathered by readStringPoolFromArsc. The text-returning functions catch exceptions,
 * log them and return an "// Error:" line instead of throwing.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipFile
import net.dongliu.apk.parser.ApkFile
import net.dongliu.apk.parser.parser.BinaryXmlParser
import net.dongliu.apk.parser.parser.ResourceTableParser
import net.dongliu.apk.parser.parser.XmlTranslator
import net.dongliu.apk.parser.struct.resource.ResourceTable

object ResourceReader {

    /** Read APK entries matching the given prefix. */
    fun listEntries(apkPath: String, prefix: String, stripRes: Boolean = true): List<String> {
        val entries = mutableListOf<String>()
        ZipFile(apkPath).use { zip ->
            val enumEntries = zip.entries()
            while (enumEntries.hasMoreElements()) {
                val entry = enumEntries.nextElement()
                // Directory entries (names ending in '/') are skipped, and an empty prefix matches
                // every entry. Only a leading "res/" is removed when stripRes is true, so with
                // prefix "res/" the entry "res/layout/main.xml" comes back as "layout/main.xml".
                if (entry.name.startsWith(prefix) && !entry.name.endsWith("/")) {
                    entries.add(if (stripRes) entry.name.removePrefix("res/") else entry.name)
                }
            }
        }
        return entries
    }

    /** List available layout XML files. */
    fun listLayouts(apkPath: String, filter: String?, limit: Int, offset: Int): String {
        return try {
            // Names arrive with "res/" stripped, so both "layout/main.xml" and
            // "layout-land/main.xml" pass, and entries with no dot in the name are kept too. The
            // optional filter is a case-insensitive substring match, and sorting gives a stable
            // order for paging.
            val layouts = listEntries(apkPath, "res/")
                .filter { (it.startsWith("layout") || it.startsWith("layout-")) &&
                          (it.endsWith(".xml") || !it.contains('.')) }
                .map { it }
                .filter { if (filter != null) it.contains(filter, ignoreCase = true) else true }
                .sorted()

            // Paging example: 25 layouts with offset 20 and limit 10 give 5 entries, reported as
            // "showing 21-25". An offset of 30 gives an empty page.
            val page = layouts.drop(offset).take(limit)
            if (page.isEmpty()) {
                // An empty page past the end reports the total. Otherwise no layout matched, and
                // the reply falls back to listing up to 30 XML entries from anywhere in the
                // archive except META-INF, with full paths.
                if (offset > 0 && layouts.isNotEmpty()) {
                    "// No more results. Total: ${layouts.size}, offset: $offset"
                } else {
                    val allEntries = listEntries(apkPath, "", stripRes = false)
                        .filter { it.endsWith(".xml") && !it.startsWith("META-INF") }
                    if (allEntries.isNotEmpty()) {
                        "// No layouts found in res/layout*. Try reading individual XML files:\n" +
                            allEntries.take(30).joinToString("\n")
                    } else {
                        "// No layout XML files found in APK"
                    }
                }
            } else {
                "// ${layouts.size} layout(s)" +
                    (if (filter != null) " matching \"$filter\"" else "") +
                    ", showing ${offset + 1}-${offset + page.size}:\n" +
                    page.joinToString("\n") { it }
            }
        } catch (e: Exception) {
            Log.e("ResourceReader", "listLayouts failed", e)
            "// Error: ${e.message}"
        }
    }

    /** List available resources with pagination. */
    fun listResources(apkPath: String, type: String, filter: String?, limit: Int, offset: Int): String {
        return try {
            // Because listEntries matches by prefix, type "drawable" also takes in
            // "res/drawable-hdpi/..." and any directory whose name begins with that text. "all"
            // takes every entry under res/.
            val prefix = if (type != "all") "res/$type" else "res/"
            val resources = listEntries(apkPath, prefix)
                .filter { if (filter != null) it.contains(filter, ignoreCase = true) else true }
                .sorted()

            val page = resources.drop(offset).take(limit)
            // Same paging rules as listLayouts: an empty page with a positive offset and a
            // non-empty list means the offset passed the end.
            if (page.isEmpty()) {
                if (offset > 0 && resources.isNotEmpty()) {
                    "// No more results. Total: ${resources.size}, offset: $offset"
                } else {
                    "// No ${type}resources found" +
                        (if (filter != null) " matching \"$filter\"" else "")
                }
            } else {
                "// ${resources.size} ${type}resource(s)" +
                    (if (filter != null) " matching \"$filter\"" else "") +
                    ", showing ${offset + 1}-${offset + page.size}:\n" +
                    page.joinToString("\n") { it }
            }
        } catch (e: Exception) {
            Log.e("ResourceReader", "listResources failed", e)
            "// Error: ${e.message}"
        }
    }

    /**
     * Read and parse a layout XML resource from an APK.
     * Tries multiple approaches: the app's layout resource, decoding through
     * the APK archive, binary XML decoding and a raw text read.
     */
    fun readLayout(
        context: Context,
        packageName: String,
        apkPath: String,
        layoutPath: String
    ): String {
        return try {
            // Derives the bare resource name for the first approach, e.g. "res/layout/main.xml"
            // and "layout/main.xml" both become "main".
            val name = layoutPath.removePrefix("res/").removeSuffix(".xml").removePrefix("layout/")

            // 1. Try the app's own layout resource
            try {
                // Looks the name up in the installed package's resources. A zero id means no such
                // layout, and any failure here only moves on.
                val res = context.packageManager.getResourcesForApplication(packageName)
                val id = res.getIdentifier(name, "layout", packageName)
                if (id != 0) {
                    res.getXml(id).close()
                }
            } catch (e: Exception) {
                // fall through to the next approach
            }

            // 2. Try decoding the entry through the APK archive
            try {
                // Checks that the entry exists under the given path or with "res/" prepended. The
                // thrown exception skips straight to the third approach.
                ZipFile(apkPath).use { zip ->
                    zip.getEntry(layoutPath)
                        ?: zip.getEntry("res/$layoutPath") ?: throw Exception("not found")
                }
                // ApkFile decodes the binary XML entry to text. A blank result falls through to
                // the next approach, while a non-blank one returns at once.
                ApkFile(File(apkPath)).use { apk ->
                    val xml = apk.transBinaryXml(if (layoutPath.startsWith("res/")) layoutPath else "res/$layoutPath")
                    val result = xml.trim()
                    // The return sits inside inline use blocks, so it leaves readLayout directly
                    // and the archive is still closed.
                    if (result.isNotBlank()) return "// Layout: $layoutPath\n$result"
                }
            } catch (e: Exception) {
                // fall through to the next approach
            }

            // 3. Try decoding the binary XML entry directly
            try {
                // A missing entry ends the search here with a not-found reply, so the fourth
                // approach only runs when this one throws or decodes to blank text.
                ZipFile(apkPath).use { zip ->
                    val entry = zip.getEntry(layoutPath)
                        ?: zip.getEntry("res/$layoutPath") ?: return "// Layout not found: $layoutPath"

                    // Entries over 5 MB are not read into memory. For example, a 7,340,032-byte
                    // entry reports "7MB".
                    if (entry.size > 5 * 1024 * 1024) {
                        return "// Layout too large (${entry.size / 1024 / 1024}MB), skipping"
                    }

                    val data = zip.getInputStream(entry).readBytes()

                    val xml = XmlTranslator()
                    // The parser pushes events into the XmlTranslator, whose accumulated text is
                    // read back after parse returns.
                    BinaryXmlParser(ByteBuffer.wrap(data), ResourceTable()).apply { xmlStreamer = xml }.parse()
                    val result = xml.xml
                    if (result.isNotBlank()) {
                        // Output is capped at 10000 characters: a 12500-character result shows the
                        // first 10000 and a note of 2500 more.
                        val preview = result.take(10000)
                        val suffix = if (result.length > 10000) "\n// ... (${result.length - 10000} more chars)" else ""
                        return "// Layout: $layoutPath\n$preview$suffix"
                    }
                }
            } catch (e: Exception) {
                // fall through to the next approach
            }

            // 4. Last resort: raw text decode
            try {
                ZipFile(apkPath).use { zip ->
                    val entry = zip.getEntry(layoutPath)
                        ?: zip.getEntry("res/$layoutPath") ?: return "// Layout not found: $layoutPath"
                    // The raw bytes become a String in the platform default charset, with no
                    // binary XML decoding, and are cut to 10000 characters like the third
                    // approach.
                    val text = String(zip.getInputStream(entry).readBytes())
                    val preview = text.take(10000)
                    val suffix = if (text.length > 10000) "\n// ... (${text.length - 10000} more bytes)" else ""
                    return "// Layout: $layoutPath\n$preview$suffix"
                }
            } catch (e: Exception) {
                // fall through to the not-found result
            }

            "// Layout not found: $layoutPath"
        } catch (e: Exception) {
            Log.e("ResourceReader", "readLayout failed", e)
            "// Error: ${e.message}"
        }
    }

    /**
     * List the manifest's components (activity incl. activity-alias, service, receiver, provider)
     * and permissions (permission, uses-permission) as "type name [exported=..] actions: ...",
     * filtered by type ("all" for every kind), with pagination. Names starting with '.' get the
     * package prepended.
     */
    fun readManifest(apkPath: String, type: String, limit: Int, offset: Int): String {
        val kinds = listOf("activity", "service", "receiver", "provider", "permission")
        // The type is checked before the APK is opened, so an unknown type returns an error line
        // without reading the file.
        if (type != "all" && type !in kinds) return "// Error: unknown component_type: $type (all, ${kinds.joinToString()})"
        return try {
            val parser = android.util.Xml.newPullParser().apply {
                // ApkFile decodes the manifest to XML text, which is then re-parsed as ordinary
                // XML.
                setInput(java.io.StringReader(ApkFile(File(apkPath)).use { it.manifestXml }))
            }
            // Matches attributes by local name, ignoring any namespace prefix such as "android:",
            // and returns the first match or null.
            fun attr(key: String) = (0 until parser.attributeCount)
                .firstOrNull { parser.getAttributeName(it).substringAfter(':') == key }?.let { parser.getAttributeValue(it) }
            var pkg = ""
            val found = mutableListOf<Pair<String, StringBuilder>>()
            // Depth of the component start tag whose action children are being collected.
            // Int.MAX_VALUE means none is open, since no depth can exceed it.
            var componentDepth = Int.MAX_VALUE
            while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                // Checked before the start-tag filter, so the closing tag of the open component
                // resets the depth and later action tags are not attached to it.
                if (parser.eventType == org.xmlpull.v1.XmlPullParser.END_TAG && parser.depth == componentDepth) componentDepth = Int.MAX_VALUE
                if (parser.eventType != org.xmlpull.v1.XmlPullParser.START_TAG) continue
                // Folds "activity-alias" into "activity" and "uses-permission" into "permission".
                // Other tags such as "uses-feature" become names outside kinds and are ignored.
                val tag = parser.name.removeSuffix("-alias").removePrefix("uses-")
                when {
                    tag == "manifest" -> pkg = attr("package").orEmpty()
                    // Each action under an open component is appended to the latest entry: the
                    // first adds " actions: " and later ones ", ". Example: "activity com.x.Main
                    // [exported=true] actions: android.intent.action.MAIN".
                    tag == "action" && parser.depth > componentDepth -> found.last().second.append(
                        if (found.last().second.contains(" actions: ")) ", " else " actions: ").append(attr("name"))
                    tag in kinds -> {
                        // With package "com.x", the name ".Main" becomes "com.x.Main"; names
                        // without a leading dot stay as written.
                        val name = attr("name").orEmpty().let { if (it.startsWith(".")) pkg + it else it }
                        found += tag to StringBuilder("$tag $name").append(attr("exported")?.let { " [exported=$it]" }.orEmpty())
                        // Permissions open no component scope, so actions are collected only for
                        // activities, services, receivers and providers.
                        if (tag != "permission") componentDepth = parser.depth
                    }
                }
            }
            // Entries keep manifest order. The filter uses the folded tag, so type "permission"
            // includes uses-permission lines.
            val all = found.filter { type == "all" || it.first == type }.map { it.second.toString() }
            val page = all.drop(offset).take(limit)
            if (page.isEmpty()) {
                if (offset > 0 && all.isNotEmpty()) "// No more results. Total: ${all.size}, offset: $offset"
                else "// No ${if (type == "all") "" else "$type "}components found in the manifest"
            } else {
                "// ${all.size} ${if (type == "all") "" else "$type "}component(s) of $pkg, showing ${offset + 1}-${offset + page.size}:\n" +
                    page.joinToString("\n")
            }
        } catch (e: Exception) {
            Log.e("ResourceReader", "readManifest failed", e)
            "// Error: ${e.message}"
        }
    }

    /** Read string entries from resources.arsc, with optional filter. */
    fun readStringPoolFromArsc(apkPath: String, filter: String?): List<String> {
        val entries = mutableListOf<String>()
        try {
            // Without resources.arsc the empty list is returned. A read or parse failure is logged
            // as a warning and leaves whatever was collected before it.
            ZipFile(apkPath).use { zip ->
                val arscEntry = zip.getEntry("resources.arsc") ?: return entries
                // Chunk data is little-endian, and the same buffer is read again below for the
                // string count.
                val arsc = ByteBuffer.wrap(zip.getInputStream(arscEntry).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
                val pool = ResourceTableParser(arsc).apply { parse() }.resourceTable.stringPool
                // apk-parser's StringPool has no size: the global pool's string count sits at byte 20
                // (after the 12-byte table header and the pool's own 8-byte chunk header).
                for (s in (0 until arsc.getInt(20)).map { pool.get(it) ?: "" }) {
                    // Null pool slots are mapped to "" and, like genuinely empty strings, left
                    // out.
                    if (s.isNotEmpty()) {
                        entries.add(s)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w("ResourceReader", "readStringPoolFromArsc: ${e.message}")
        }

        // The filter is applied after collection as a case-insensitive substring match.
        return if (filter != null) {
            entries.filter { it.contains(filter, ignoreCase = true) }
        } else {
            entries
        }
    }

    /** Search string-pool entries from resources.arsc, with pagination. */
    fun searchStringResources(context: Context, packageName: String, filter: String?, limit: Int, offset: Int): String {
        return try {
            // The APK path is the installed package's sourceDir, so the package must be installed.
            // A failed lookup yields the error reply.
            val apkPath = context.packageManager.getApplicationInfo(packageName, 0).sourceDir
            // Sorted for stable paging, and duplicate strings are kept.
            val allStrings = readStringPoolFromArsc(apkPath, filter).sorted()

            // Paging works on the full sorted list, and the total counts every match. Each shown
            // string is then cut to 300 characters.
            val page = allStrings.drop(offset).take(limit)
            if (page.isEmpty()) {
                if (offset > 0 && allStrings.isNotEmpty()) {
                    "// No more results. Total: ${allStrings.size}, offset: $offset"
                } else {
                    "// No string resources found" +
                        (if (filter != null) " matching: \"$filter\"" else "") +
                        "\n// Try search_strings() for DEX strings instead."
                }
            } else {
                "// ${allStrings.size} string resource(s)" +
                    (if (filter != null) " matching \"$filter\"" else "") +
                    ", showing ${offset + 1}-${offset + page.size}:\n" +
                    page.joinToString("\n") { it.take(300) }
            }
        } catch (e: Exception) {
            Log.e("ResourceReader", "searchStringResources failed", e)
            "// Error reading resources: ${e.message}"
        }
    }
}
