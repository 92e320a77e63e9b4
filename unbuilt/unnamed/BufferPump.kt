/*
 * Copies a source into a sink on a coroutine launched in the given scope, refilling one pooled
 * buffer for each read. It reads until a negative count and flips the buffer before each write.
 * Any throwable, cancellation included, goes to sink.fail and is rethrown, and the sink is always
 * closed.
 */
package unnamed

fun CoroutineScope.startPump(source: StreamSource, sink: Sink): Job {
    return launchPump(scope = this, source = source, sink = sink)
}

fun launchPump(scope: CoroutineScope, source: StreamSource, sink: Sink): Job =
    scope.launch {
        try {
            val pool = BufferPools.obtain()
            val buffer = pool.buffer

            try {
                while (true) {
                    buffer.clear()
                    val read = StreamReader.read(source, buffer)
                    if (read < 0) break
                    buffer.flip()
                    try {
                        SinkWriter.write(sink, buffer)
                    } catch (e: Throwable) {
                        // A rejected write drops what is left of the source and passes the error on.
                        SourceCloser.closeSource(source)
                        throw e
                    }
                }
            } finally {
                // The buffer returns to the pool before the outer handlers run.
                pool.recycle(buffer)
            }
        } catch (t: Throwable) {
            sink.fail(t)
            throw t
        } finally {
            sink.close()
        }
    }
