/*
 * Parses, joins and normalizes okio Path values byte by byte, accepting both '/' and '\\' as
 * separators along with leading-slash, UNC and drive-letter roots. parsePath and resolve both load
 * a Buffer and pass it to the private normalize extension, which strips the root prefix, splits
 * the rest into segments, drops "." and empty ones, optionally collapses "..", and rejoins them
 * with one separator. The public getters and wrappers only expose the private constants and
 * helpers.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.Path

internal object PathUtil {
    private val SLASH: ByteString = "/".encodeUtf8()
    private val BACKSLASH: ByteString = "\\".encodeUtf8()
    private val ANY_SLASH: ByteString = "/\\".encodeUtf8()
    private val DOT: ByteString = ".".encodeUtf8()
    private val DOT_DOT: ByteString = "..".encodeUtf8()

    public fun getBackslash(): ByteString {
        return BACKSLASH
    }

    public fun getDot(): ByteString {
        return DOT
    }

    public fun getDotDot(): ByteString {
        return DOT_DOT
    }

    public fun getSlash(): ByteString {
        return SLASH
    }

    public fun lastSeparatorIndex(path: Path): Int {
        return lastIndexOfSlash(path)
    }

    public fun getSeparator(path: Path): ByteString? {
        return findSeparator(path)
    }

    public fun hasDotDotSuffix(path: Path): Boolean {
        return isDotDotRoot(path)
    }

    public fun rootLength(path: Path): Int {
        return findRootLength(path)
    }

    public fun toSeparator(string: String): ByteString {
        return parseSeparator(string)
    }

    /**
     * A rooted child replaces the base. Otherwise the separator comes from the base, then the
     * child, then the platform default: "a\\b" plus "c/d" becomes "a\\b\\c/d", which normalize
     * rejoins as "a\\b\\c\\d".
     */
    public fun resolve(path: Path, child: Path, normalize: Boolean): Path {
        if (child.isAbsolute || child.root != null) return child
        val separator = findSeparator(path)
            ?: findSeparator(child)
            ?: parseSeparator(Path.DIRECTORY_SEPARATOR)
        val buffer = Buffer().apply {
            write(path.bytes)
            // An empty base gets no separator, so the child passes through alone.
            if (size > 0) write(separator)
            write(child.bytes)
        }
        return buffer.normalize(normalize)
    }

    public fun parsePath(string: String, normalize: Boolean): Path {
        return Buffer().writeUtf8(string).normalize(normalize)
    }

    /**
     * A backslash index is returned only when there is no '/' at all, so "a\\b/c" gives 3.
     */
    private fun lastIndexOfSlash(path: Path): Int {
        val slashIndex = path.bytes.lastIndexOf(SLASH)
        if (slashIndex != -1) return slashIndex
        return path.bytes.lastIndexOf(BACKSLASH)
    }

    private fun findSeparator(path: Path): ByteString? {
        if (path.bytes.indexOf(SLASH) != -1) return SLASH
        if (path.bytes.indexOf(BACKSLASH) != -1) return BACKSLASH
        return null
    }

    /**
     * True for exactly ".." or a path ending in "/.." or "\\..", but not "a..": for "x/.." the
     * byte at size-3 is '/'.
     */
    private fun isDotDotRoot(path: Path): Boolean {
        return path.bytes.endsWith(DOT_DOT) &&
                (path.bytes.size == 2 ||
                        path.bytes.rangeEquals(path.bytes.size - 3, SLASH, 0, 1) ||
                        path.bytes.rangeEquals(path.bytes.size - 3, BACKSLASH, 0, 1))
    }

    /**
     * Returns -1 when there is no root. "/x" and "\\x" give 1, "\\\\server\\share" gives 8 (the
     * backslash after server), "\\\\server" gives its full length, and "C:\\x" gives 3.
     */
    private fun findRootLength(path: Path): Int {
        if (path.bytes.size == 0) return -1
        if (path.bytes[0].toInt() == '/'.code) return 1
        if (path.bytes[0].toInt() == '\\'.code) {
            if (path.bytes.size <= 2 || path.bytes[1].toInt() != '\\'.code) return 1
            val nextSlash = path.bytes.indexOf(BACKSLASH, 2)
            return if (nextSlash == -1) path.bytes.size else nextSlash
        }
        if (path.bytes.size > 2 &&
            path.bytes[1].toInt() == ':'.code &&
            path.bytes[2].toInt() == '\\'.code
        ) {
            val c = path.bytes[0].toInt().toChar()
            if (c in 'a'..'z' || c in 'A'..'Z') return 3
        }
        return -1
    }

    /**
     * A drive is recognized only when the chosen separator is backslash, so "C:\\x" qualifies but
     * "C:/x" does not.
     */
    private fun Buffer.isWindowsDrive(bytes: ByteString): Boolean {
        if (bytes != BACKSLASH) return false
        if (size < 2L) return false
        if (get(1L).toInt() != ':'.code) return false
        val c = get(0L).toInt().toChar()
        return c in 'a'..'z' || c in 'A'..'Z'
    }

    // Consumes this buffer and builds a path from its segments, optionally collapsing ".." segments.
    private fun Buffer.normalize(doNormalization: Boolean): Path {
        val prefix = Buffer()
        var prefixBytes: ByteString? = null
        // Every leading separator is consumed and counted, but prefixBytes keeps only the first,
        // so "/\\a" counts two yet is not UNC.
        var leadingSlashCount = 0

        while (true) {
            when {
                rangeEquals(0L, SLASH) -> {
                    val slash = readByte()
                    if (prefixBytes == null) prefixBytes = slash.byteToSeparator()
                    leadingSlashCount++
                }
                rangeEquals(0L, BACKSLASH) -> {
                    val slash = readByte()
                    if (prefixBytes == null) prefixBytes = slash.byteToSeparator()
                    leadingSlashCount++
                }
                else -> break
            }
        }

        // Two or more leading backslashes denote a UNC path.
        val isUncPath = leadingSlashCount >= 2 && prefixBytes == BACKSLASH
        val containsPath: Boolean
        if (isUncPath) {
            containsPath = true
            prefix.write(prefixBytes!!)
            prefix.write(prefixBytes)
        } else if (leadingSlashCount > 0) {
            containsPath = true
            prefix.write(prefixBytes!!)
        } else {
            // With no leading separator, the first separator found later sets the join separator,
            // or the platform default if there is none.
            val nextSlashIndex = indexOfElement(ANY_SLASH)
            if (prefixBytes == null) {
                prefixBytes =
                    if (nextSlashIndex == -1L) PathUtil.parseSeparator(Path.DIRECTORY_SEPARATOR)
                    else get(nextSlashIndex).byteToSeparator()
            }
            if (isWindowsDrive(prefixBytes)) {
                // "C:\\x" keeps "C:\\" as its prefix, while "C:x" keeps only "C:".
                if (nextSlashIndex == 2L) prefix.write(this, 3)
                else prefix.write(this, 2)
            }
            containsPath = prefix.size > 0L
        }

        val parts = mutableListOf<ByteString>()
        while (!exhausted()) {
            // Each pass consumes one segment and the separator after it; doubled or trailing
            // separators produce empty segments, dropped below.
            val partSize = indexOfElement(ANY_SLASH)
            val part = if (partSize == -1L) {
                readByteString()
            } else {
                val result = readByteString(partSize)
                readByte()
                result
            }
            when (part) {
                DOT_DOT -> {
                    // A ".." directly after a root is discarded: "/../a" becomes "/a".
                    if (containsPath && parts.isEmpty()) {
                        continue
                    }
                    // ".." cancels the previous segment only when normalizing: "a/../b" becomes
                    // "b", while "../../a" keeps both "..", since there is nothing to cancel.
                    if (doNormalization &&
                        (containsPath || (parts.isNotEmpty() && parts.last() != DOT_DOT))
                    ) {
                        // In a UNC path the first segment after the double-backslash prefix is
                        // never removed.
                        if (!(isUncPath && parts.size == 1)) {
                            parts.removeLastOrNull()
                        }
                    } else {
                        parts.add(part)
                    }
                }
                DOT, ByteString.EMPTY -> {
                    // current-directory and empty segments are dropped
                }
                else -> {
                    parts.add(part)
                }
            }
        }

        for (i in 0 until parts.size) {
            if (i > 0) prefix.write(prefixBytes)
            prefix.write(parts[i])
        }

        // Input that reduces to nothing, such as "" or "a/..", yields ".".
        if (prefix.size == 0L) {
            prefix.write(DOT)
        }

        return Path(prefix.readByteString())
    }

    private fun Byte.byteToSeparator(): ByteString {
        return when (toInt().toChar()) {
            '/' -> SLASH
            '\\' -> BACKSLASH
            else -> throw IllegalArgumentException("not a directory separator: $this")
        }
    }

    private fun parseSeparator(value: String): ByteString {
        return when (value) {
            "/" -> SLASH
            "\\" -> BACKSLASH
            else -> throw IllegalArgumentException("not a directory separator: $value")
        }
    }
}
