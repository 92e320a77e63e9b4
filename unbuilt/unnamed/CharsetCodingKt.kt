/*
 * Converts between character sequences and byte arrays through a CharsetEncoder or CharsetDecoder,
 * and moves the results into Appendable or Sink destinations. Encoding picks a String fast path or
 * a buffer path, and decoding splits on whether the decoder's charset is UTF-8.
 */
package unnamed

import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.text.Charsets

fun encodeToBytes(encoder: CharsetEncoder, chars: CharSequence, start: Int, endExclusive: Int): ByteArray {
    if (chars is String) {
        if (start == 0 && endExclusive == chars.length) {
            return chars.toByteArray(encoder.charset())
        }
        return chars.substring(start, endExclusive).toByteArray(encoder.charset())
    }
    return encodeBuffered(encoder, chars, start, endExclusive)
}

internal fun encodeBuffered(encoder: CharsetEncoder, chars: CharSequence, start: Int, endExclusive: Int): ByteArray {
    val result = encoder.encode(CharBuffer.wrap(chars, start, endExclusive))
    // The encoder's backing array is returned without copying only when it starts at offset 0 and
    // holds exactly the encoded bytes. A larger array, for example 16 slots holding 11 bytes,
    // falls through to the copy below.
    val bytes = if (result.hasArray() && result.arrayOffset() == 0 && result.array().size == result.remaining()) {
        result.array()
    } else {
        null
    }
    if (bytes == null) {
        val copy = ByteArray(result.remaining())
        result.get(copy)
        return copy
    }
    return bytes
}

fun Charsets.forName(name: String): Charset = Charset.forName(name)

fun decoderCharset(decoder: CharsetDecoder): Charset = decoder.charset()

fun charsetName(charset: Charset): String = charset.name()

internal fun decodeInto(
    decoder: CharsetDecoder,
    source: BufferSource,
    dest: Appendable,
    byteCount: Int,
): Int {
    // UTF-8 is read as a string directly; other charsets decode the remaining bytes
    if (decoderCharset(decoder) == Charsets.UTF_8) {
        val decoded = source.readUtf8()
        dest.append(decoded)
        return decoded.length
    }

    // The size is read before readByteArray drains the source, so the returned count is the number
    // of bytes taken.
    val charCount = source.size()
    dest.append(source.readByteArray().decodeWith(decoderCharset(decoder)))
    return charCount.toInt()
}

internal fun encodeInto(
    encoder: CharsetEncoder,
    source: CharSequence,
    start: Int,
    endExclusive: Int,
    dest: Sink,
): Int {
    // The String fast path in encodeToBytes may be used here.
    val bytes = encodeToBytes(encoder, source, start, endExclusive)
    dest.write(bytes)
    return bytes.size
}
