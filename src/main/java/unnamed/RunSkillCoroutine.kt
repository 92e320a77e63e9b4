/*
 * Resolves terminal setup, then runs a bash command in a skill's sandbox directory with a timeout
 * and no input, folding output, error, a timeout note and any nonzero exit code into one text. The
 * Boolean is true only when setup fails; every run that reaches ProcessRunner returns false.
 */
package unnamed

import android.content.Context

class RunSkillCoroutine(
    private val context: Context,
    private val skillName: String,
    private val command: String,
    private val timeoutSeconds: Int
) {
    suspend fun invoke(): Pair<Boolean, String> {
        val appContext = context.applicationContext

        val resolvedSetup = TerminalSetup.resolve(appContext)
        if (resolvedSetup is TerminalSetupResult.Failure) {
            return true to "// Terminal setup failed: ${resolvedSetup.message}"
        }

        // The directory is looked up only after setup succeeds, so a failed setup never queries
        // SkillManager.
        val skillDir = SkillManager.instance.sandboxSkillDir(skillName)
        val commandArgs =
            arrayOf("/bin/bash", "-c", command)

        val result =
            ProcessRunner.run(
                workingDirectory = skillDir,
                commandArgs = commandArgs,
                timeoutSeconds = timeoutSeconds.toLong()
            )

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
                    append("// run_skill timed out after ${timeoutSeconds}s")
                }

                // A zero exit adds nothing here; exit 2 with empty streams yields just "// exit
                // code: 2".
                if (result.exitCode != 0) {
                    if (isNotEmpty()) append("\n")
                    append("// exit code: ${result.exitCode}")
                }
            }

        return false to combinedOutput
    }
}
