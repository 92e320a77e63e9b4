/*
 * Runs a bash command inside the named skill's sandbox directory, which SkillManager resolves
 * before launch, passing no input.
 */
package unnamed

class RunBashInDirCoroutine(
    private val skillName: String,
    private val command: String
) {
    suspend fun invoke(): Any? {
        val skillDir = SkillManager.instance.sandboxSkillDir(skillName)

        val commandList =
            listOf("/bin/bash", "-c", command)

        return ProcessLauncher.launch(
            workingDirectory = skillDir,
            commandList = commandList
        )
    }
}
