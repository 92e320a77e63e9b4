/*
 * Holds a fixed set of nine tool names for membership checks. It also converts text to and from a
 * form in which each line carries a right-aligned "N|" number prefix.
 */
package unnamed

object ToolNames {
    val toolNames = setOf(
        "decompile_class",
        "decompile_method",
        "get_class_smali",
        "decompile_class_methods_only",
        "decompile_class_fields",
        "get_method_smali",
        "read_plugin",
        "write_plugin",
        "file_read"
    )

    private val lineNumberRegex = Regex("""^\s*\d+\s*\|(.*)$""")

    // Drops a leading "N|" line-number prefix, if present.
    private fun stripLineNumber(line: String): CharSequence {
        val match = lineNumberRegex.matchEntire(line)
        // A line with no prefix, such as "abc", is returned unchanged, while " 12|x" becomes "x".
        return match?.groupValues?.get(1) ?: line
    }

    fun stripLineNumbers(code: String): String {
        if (code.isEmpty()) return code
        return code.lines().joinToString("\n") { stripLineNumber(it) }
    }

    fun addLineNumbers(code: String, source: String = ""): String {
        val result = StringBuilder()
        if (source.isNotEmpty())
            result.append(source)
        val lines = code.lines()
        // Width of the largest line number, used to right-align all numbers.
        val lineNumber = lines.size.toString().length.coerceAtLeast(1)
        lines.forEachIndexed { index, line ->
            result.append("${(index + 1).toString().padStart(lineNumber)}|${line}\n")
        }
        // trimEnd drops the final newline, but it also removes any trailing whitespace on the last
        // line.
        return result.toString().trimEnd()
    }

    fun isKnownTool(functionName: String): Boolean {
        return toolNames.contains(functionName)
    }
}
