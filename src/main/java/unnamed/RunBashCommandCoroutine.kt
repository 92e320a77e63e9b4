/*
 * Runs a command string through bash in /home, passing input to ProcessLauncher.
 */
package unnamed

class RunBashCommandCoroutine(
    private val command: String,
    private val input: String
) {
    suspend fun invoke(): Any? {
        // bash -c parses the whole string, so pipes and quoting work.
        val commandList =
            listOf("/bin/bash", "-c", command)

        return ProcessLauncher.launch(
            workingDirectory = "/home",
            commandList = commandList,
            input = input
        )
    }
}
