/*
 * Keeps a byte sink whose contents can be hashed on demand: update appends a non-empty source to
 * the sink, and digest reads the sink back as a source and runs it through a MessageDigest of the
 * requested algorithm. Both take the sink's monitor, so appends and hashing never interleave on
 * the same handle.
 */
package unnamed

import java.io.Closeable
import java.nio.ByteBuffer
import java.security.MessageDigest

@JvmInline
internal value class DigestHandle(private val state: ByteSink2) : Closeable {
    override fun close() {
        state.close()
    }

    override fun toString(): String = "Digest(state=$state)"

    fun digest(algorithm: String): ByteArray =
        synchronized(state) {
            SourceOps.withSource(state) { source -> computeDigest(algorithm, source) }
        }

    fun update(source: BufferSource) {
        synchronized(state) {
            // An exhausted source is skipped so that nothing is written to the sink.
            if (!source.isExhausted()) {
                SinkWriter.writeAll(state, SourceOps.asInput(source))
            }
        }
    }

    companion object {
        internal fun computeDigest(algorithm: String, source: BufferSource): ByteArray {
            val md = MessageDigest.getInstance(algorithm)
            // The pooled buffer is filled, flipped to hand the read bytes to the digest, then
            // cleared for the next read.
            val buffer = BufferPool.shared().take() as ByteBuffer
            try {
                while (true) {
                    if (source.isExhausted()) break
                    val read = SourceReader.read(source, buffer)
                    if (read == -1) break
                    buffer.flip()
                    md.update(buffer)
                    buffer.clear()
                }
                return md.digest()
            } finally {
                // The buffer goes back to the pool even when reading or hashing throws.
                BufferPool.shared().recycle(buffer)
            }
        }
    }
}
