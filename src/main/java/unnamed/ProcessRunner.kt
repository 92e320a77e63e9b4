package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs external processes and captures their output.
 *
 * Both stdout and stderr are drained concurrently on separate threads
 * and returned in [Result].
 *
 * If [run]'s timeout is set and exceeded, the process is force-killed
 * via Process.destroyForcibly and the result indicates timeout.
 */
object ProcessRunner {
    /**
     * The result of running a process.
     */
    data class Result(
        val exitCode: Int,
        val output: String,
        val error: String,
        val timedOut: Boolean,
    )

    /**
     * Launches a process through ProcessLauncher and waits for it.
     *
     * @param workingDirectory Working directory inside the sandbox, such as "/home".
     * @param commandArgs Command line of the process, such as /bin/bash -c <command>.
     * @param timeoutSeconds Maximum wall clock time in seconds, or null to wait without limit.
     * @param input Text written to the process's stdin, or null.
     * @return [Result] with exit code, captured stdout and stderr, and timeout flag.
     */
    suspend fun run(
        workingDirectory: String,
        commandArgs: Array<String>,
        timeoutSeconds: Long? = null,
        input: String? = null,
    ): Result = withContext(Dispatchers.IO) {
        val command = ProcessLauncher.launch(workingDirectory = workingDirectory, commandList = commandArgs.toList(), input = input)
        val process: Process = command

        val outputBuffer = StringBuilder()
        val errorBuffer = StringBuilder()

        /**
         * Both pipes are drained while waiting, because a full unread pipe can block the child so
         * waitFor never returns.
         */
        val stdoutThread = Thread {
            // Read errors are swallowed, so a stream closed by a forced kill keeps lines already
            // captured.
            runCatching {
                process.inputStream.bufferedReader().forEachLine { line ->
                    synchronized(outputBuffer) { outputBuffer.appendStdoutLine(line) }
                }
            }
        }

        val stderrThread = Thread {
            runCatching {
                process.errorStream.bufferedReader().forEachLine { line ->
                    synchronized(errorBuffer) { errorBuffer.appendStderrLine(line) }
                }
            }
        }

        stdoutThread.start()
        stderrThread.start()

        val timedOut = if (timeoutSeconds != null) {
            val finished = process.waitFor(timeoutSeconds, TimeUnit.SECONDS)
            if (!finished) {
                process.destroyForcibly()
                runCatching { process.inputStream.close() }
                runCatching { process.errorStream.close() }
                true
            } else {
                false
            }
        } else {
            process.waitFor()
            false
        }

        /**
         * Each buffer has one writer thread; joining after exit ensures all lines are appended and
         * visible before reading. After a forced kill, a child that inherited the pipes can keep
         * the readers blocked, so the wait for them is bounded then.
         */
        val joinMillis = if (timedOut) 1000L else 0L
        stdoutThread.join(joinMillis)
        stderrThread.join(joinMillis)

        /**
         * exitValue is skipped on timeout since destroyForcibly does not wait and exitValue throws
         * on a live process; removeSuffix drops the final newline.
         */
        Result(
            exitCode = if (timedOut) -1 else process.exitValue(),
            output = synchronized(outputBuffer) { outputBuffer.toString() }.removeSuffix("\n"),
            error = synchronized(errorBuffer) { errorBuffer.toString() }.removeSuffix("\n"),
            timedOut = timedOut,
        )
    }

    /**
     * Append a stdout line to the output buffer.
     */
    private fun StringBuilder.appendStdoutLine(line: String) {
        append(line)
        append('\n')
    }

    /**
     * Append a stderr line to the error buffer.
     */
    private fun StringBuilder.appendStderrLine(line: String) {
        append(line)
        append('\n')
    }
}
