package unnamed

import java.io.IOException
import java.io.Writer

class EscapingWriter(writer: Writer) : SmaliWriter(writer) {

    fun isPrintableNonAscii(c: Char): Boolean {
        return c.code >= 0x80 && !Character.isISOControl(c) && !Character.isSurrogate(c)
    }

    fun isPrintableCodePoint(codePoint: Int): Boolean {
        return codePoint >= 0x80 && !Character.isISOControl(codePoint)
    }

    @Throws(IOException::class)
    fun writeEscapedChar(c: Char) {
        when {
            c in '\u0020'..'\u007E' -> { // Printable ASCII
                when (c) {
                    '\"', '\'', '\\' -> writer.write("\\")
                }
                writer.write(c.code)
            }
            c.code <= 0x7F -> {
                when (c) {
                    '\t' -> writer.write("\\t")
                    '\n' -> writer.write("\\n")
                    '\r' -> writer.write("\\r")
                    else -> if (isPrintableNonAscii(c)) {
                        writer.write(c.code)
                    } else {
                        writeUnicodeEscape(c)
                    }
                }
            }
            else -> { // Non-ASCII
                if (isPrintableNonAscii(c)) {
                    writer.write(c.code)
                } else {
                    writeUnicodeEscape(c)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun writeUnicodeEscape(c: Char) {
        writer.write("\\u")
        // A Char holds only 16 bits, so shifting by 12 leaves a single nibble and needs no mask.
        writer.write(Character.forDigit(c.code shr 12, 16).code)
        writer.write(Character.forDigit((c.code shr 8) and 0xF, 16).code)
        writer.write(Character.forDigit((c.code shr 4) and 0xF, 16).code)
        writer.write(Character.forDigit(c.code and 0xF, 16).code)
    }

    @Throws(IOException::class)
    override fun writeChar(char: CharValue) {
        val c = char.value
        when {
            c in '\u0020'..'\u007E' -> { // Printable ASCII
                writer.write("'")
                when (c) {
                    '\"', '\'', '\\' -> writer.write("\\")
                }
                writer.write(c.code)
                writer.write("'")
            }
            c.code <= 0x7F -> {
                when (c) {
                    '\t' -> writer.write("'\\t'")
                    '\n' -> writer.write("'\\n'")
                    '\r' -> writer.write("'\\r'")
                    else -> if (isPrintableNonAscii(c)) {
                        writer.write("'")
                        writer.write(c.code)
                        writer.write("'")
                    } else {
                        writer.write("'")
                        writeUnicodeEscape(c)
                        writer.write("'")
                    }
                }
            }
            else -> { // Non-ASCII
                writer.write("'")
                if (isPrintableNonAscii(c)) {
                    writer.write(c.code)
                } else {
                    writeUnicodeEscape(c)
                }
                writer.write("'")
            }
        }
    }

    @Throws(IOException::class)
    override fun writeString(string: CharSequence) {
        writer.write("\"")
        val str = string.toString()
        var i = 0
        while (i < str.length) {
            val highSurrogate = str[i]
            // A high surrogate counts as part of a pair only if a low surrogate follows it. A lone
            // surrogate goes to writeEscapedChar, where isSurrogate makes it fail the printable
            // check, so it is escaped.
            if (Character.isHighSurrogate(highSurrogate) && i + 1 < str.length && Character.isLowSurrogate(str[i + 1])) {
                val lowSurrogate = str[i + 1]
                val codePoint = Character.toCodePoint(highSurrogate, lowSurrogate)
                // A supplementary code point is always 0x10000 or above and is never an ISO
                // control, so a valid pair such as the one for U+1F600 is written out raw.
                if (isPrintableCodePoint(codePoint)) {
                    writer.write(String(Character.toChars(codePoint)))
                } else {
                    writeUnicodeEscape(highSurrogate)
                    writeUnicodeEscape(lowSurrogate)
                }
                i += 2
            } else {
                writeEscapedChar(highSurrogate)
                i++
            }
        }
        writer.write("\"")
    }
}
