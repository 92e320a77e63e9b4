/*
 * Wraps an upstream source with a local chunk buffer and keeps a running count of what has been
 * read from it. Every read of buffer first pulls data from upstream, and consumed reports the
 * total.
 */
package unnamed

class ThrottledSource(private val upstream: StreamSource) : StreamSource {
    private val chunkBuffer = ChunkBuffer()
    private var lastCount = 0L
    private var consumedCount = 0L

    override val buffer: ChunkBuffer
        get() {
            transferChunk()
            return chunkBuffer
        }

    val consumed: Long
        get() {
            updateCounters()
            return consumedCount
        }

    fun transferChunk() {
        updateCounters()
        val l = chunkBuffer.transferFrom(upstream.buffer)
        lastCount += l
    }

    // Counts what was read from the local buffer since the last check.
    fun updateCounters() {
        // Example: 10 held at the last check and 4 left now add 6; lastCount becomes 4, and
        // transferChunk must add each transfer to it.
        consumedCount += lastCount - chunkBuffer.size()
        lastCount = chunkBuffer.size()
    }

    override fun close(e: Throwable?) {
        upstream.close(e)
        chunkBuffer.close()
    }

    override val error: Throwable?
        get() = upstream.error

    override suspend fun awaitAvailable(count: Int): Boolean {
        if (buffer.size() >= count) return true
        if (upstream.awaitAvailable(count)) {
            this.transferChunk()
            return true
        }
        return false
    }

    override val isReady: Boolean
        get() = chunkBuffer.hasCapacity() && upstream.isReady
}
