/*
 * Resolves terminal setup, then runs a bash command in /home with input and a timeout, merging
 * output, error and a timeout note into one string. The Boolean is true only when setup fails, in
 * which case the command never runs.
 */
package unnamed

import android.content.Context

class RunBashWithTimeoutCoroutine(
    private val context: Context,
    private val command: String,
    private val timeoutSeconds: Int,
    private val input: String
) {
    suspend fun invoke(): Pair<Boolean, String> {
        val appContext = context.applicationContext

        val resolvedSetup = TerminalSetup.resolve(appContext)
        if (resolvedSetup is TerminalSetupResult.Failure) {
            return true to "// Terminal setup failed: ${resolvedSetup.message}"
        }

        val commandArgs =
            arrayOf("/bin/bash", "-c", command)

        val result =
            ProcessRunner.run(
                workingDirectory = "/home",
                commandArgs = commandArgs,
                timeoutSeconds = timeoutSeconds.toLong(),
                input = input
            )

        // Non-blank parts are joined by newlines, so output "ok" plus a 5-second timeout gives
        // "ok\n// Command timed out after 5s".
        val combinedOutput =
            buildString {
                if (result.output.isNotBlank()) {
                    append(result.output)
                }

                if (result.error.isNotBlank()) {
                    if (isNotEmpty()) append("\n")
                    append(result.error)
                }

                if (result.timedOut) {
                    if (isNotEmpty()) append("\n")
                    append("// Command timed out after ${timeoutSeconds}s")
                }
            }

        // Command errors and timeouts still return false; only the text reports them.
        return false to combinedOutput
    }
}
