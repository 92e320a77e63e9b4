/*
 * Splits the text into a frontmatter block between two "---" lines and a body after it, then reads
 * a small set of YAML-like keys from the frontmatter. Lines with no indent set top-level fields
 * and end any open block. Indented lines feed either the metadata fields or the keywords list,
 * depending on the last top-level key. Returns null when either fence or a non-blank name is
 * missing.
 */
package unnamed

internal object SkillMarkdownParser {
    /** 调用处写作 SkillMarkdownParser.instance.parse: 即本对象 */
    val instance get() = this

    fun parse(text: String): ParsedSkillMd? {
        // Turning CRLF into LF lets the fence checks and trims work on Windows text.
        val lines = text.replace("\r\n", "\n").split("\n")
        val firstLine = lines.firstOrNull()?.trim()
        // Empty text yields a single "" line, so it returns null here.
        if (firstLine != "---") return null

        var closeIndex = -1
        // Starting at 1 keeps the opening fence from being taken as the closing one.
        for (i in 1 until lines.size) {
            if (lines[i].trim() == "---") { closeIndex = i; break }
        }
        if (closeIndex < 0) return null

        val frontmatter = lines.subList(1, closeIndex)
        // Only newlines are trimmed, so "---\nname: a\n---\n\nHi\n" gives the body "Hi".
        val body = lines.subList(closeIndex + 1, lines.size).joinToString("\n").trim('\n')

        var name = ""
        var description = ""
        var license: String? = null
        var compatibility: String? = null
        var author: String? = null
        var version: String? = null
        val allowedTools = mutableListOf<String>()
        val keywords = mutableListOf<String>()

        var inMetadata = false
        var currentKey: String? = null

        for (line in frontmatter) {
            if (line.isBlank()) continue
            // Only spaces count, so a line indented with a tab is read as a top-level line.
            val indent = line.takeWhile { it == ' ' }.length
            val trimmed = line.trim()

            if (indent == 0) {
                // Splitting at the first colon keeps later colons, so "description: a: b" gives
                // "a: b".
                val colonIndex = trimmed.indexOf(':')
                if (colonIndex < 0) continue
                val key = trimmed.substring(0, colonIndex).trim()
                val value = trimmed.substring(colonIndex + 1).trim()
                currentKey = null
                inMetadata = false
                // A repeated scalar key keeps its last value, while allowed-tools and inline
                // keywords accumulate. "Read  Write" becomes ["Read", "Write"]. An unknown key
                // with an empty value opens a block whose items are ignored.
                when (key) {
                    "name" -> name = value
                    "description" -> description = value
                    "license" -> license = value
                    "compatibility" -> compatibility = value
                    "metadata" -> inMetadata = value.isEmpty()
                    "allowed-tools" -> allowedTools.addAll(value.split(Regex("\\s+")).filter { it.isNotBlank() })
                    "keywords" -> {
                        if (value.isEmpty()) currentKey = "keywords"
                        else keywords.add(value)
                    }
                    else -> if (value.isEmpty()) currentKey = key
                }
            } else {
                // Dropping one leading dash lets both "- cli" list items and "author: x" map
                // entries be read.
                val content = trimmed.removePrefix("-").trim()
                // A license here replaces a top-level license that came earlier, and the reverse
                // also holds.
                if (inMetadata) {
                    val colonIndex = content.indexOf(':')
                    if (colonIndex >= 0) {
                        val key = content.substring(0, colonIndex).trim()
                        val value = content.substring(colonIndex + 1).trim()
                        when (key) {
                            "author" -> author = value
                            "version" -> version = value
                            "license" -> license = value
                        }
                    }
                } else if (currentKey == "keywords" && content.isNotEmpty()) {
                    keywords.add(content)
                }
            }
        }

        // A skill with no usable name is rejected, even if everything else parsed.
        if (name.isBlank()) return null

        return ParsedSkillMd(
            meta = SkillMeta(
                name = name,
                description = description,
                author = author,
                version = version,
                license = license,
                compatibility = compatibility,
                allowedTools = allowedTools,
                keywords = keywords,
            ),
            body = body,
        )
    }
}
