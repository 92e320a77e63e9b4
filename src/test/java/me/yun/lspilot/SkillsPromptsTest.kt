/*
 * Checks installing skills from a GitHub-style repository, and checks the active system prompt.
 * Each install test serves the tree listing and the raw files from a local HttpServer. It points
 * SkillManager's API and raw base URLs at that server before calling installFromUrl, and stops the
 * server before it reads the installed files. The first test then takes one skill through enable,
 * prompt, script run, disable and delete, in that order, because each step reads the state the
 * step before it left.
 */
package me.yun.lspilot

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.test.core.app.ApplicationProvider
import unnamed.AiToolHandler
import unnamed.PromptPresetStore
import unnamed.SkillManager

@RunWith(RobolectricTestRunner::class)
class SkillsPromptsTest {
    /**
     * A getter, so each use fetches the application context of the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<LSPilotApplication>()

    @Test
    fun skillInstalledFromGitHubIsOfferedAndRunsInTheSandbox() {
        // GitHub's tree API and raw files, served on this machine
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = when (ex.requestURI.path) {
                    "/repos/o/r/git/trees/main" -> """{"tree":[{"path":"skills/demo/SKILL.md","type":"blob"}]}"""
                    "/o/r/main/skills/demo/SKILL.md" -> "---\nname: demo\ndescription: Demo skill\n---\nBody"
                    else -> null
                }?.toByteArray()
                // A length of -1 tells HttpServer that no body follows, so an unknown path gets an
                // empty 404 and a known path gets 200 with its exact byte count.
                ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { ex.responseBody.write(it) }
                ex.close()
            }
            start()
        }
        try {
            SkillManager.apiBaseUrl = "http://127.0.0.1:${server.address.port}"
            // Both bases share one server. Tree requests arrive under
            // /repos/<owner>/<repo>/git/trees/<branch> and raw files under
            // /<owner>/<repo>/<branch>/<path>.
            SkillManager.rawBaseUrl = SkillManager.apiBaseUrl
            // The returned list holds the name from the SKILL.md front matter, so the install must
            // follow the URL's branch and subfolder down to that one file.
            assertEquals(listOf("demo"), runBlocking { SkillManager.installFromUrl("https://github.com/o/r/tree/main/skills/demo") })
        } finally {
            server.stop(0)
        }
        SkillManager.setSkillEnabled("demo", true)
        assertTrue(SkillManager.buildSkillsPrompt().contains("Demo skill"))
        // The dollar signs are escaped so that the shell expands them, not Kotlin. Only the hi-
        // prefix is asserted, so the name of the working directory does not matter.
        File(SkillManager.skillDir("demo"), "scripts").apply { mkdirs() }.resolve("run.sh").writeText("echo hi-\$(basename \$PWD)\n")
        val out = runBlocking { AiToolHandler.executeTool("run_skill", """{"skill":"demo"}""") }
        assertTrue(out, out.contains("hi-"))

        SkillManager.setSkillEnabled("demo", false)
        assertFalse(SkillManager.buildSkillsPrompt().contains("Demo skill"))
        SkillManager.deleteSkill("demo")
        assertFalse(SkillManager.skillDir("demo").exists())
    }

    @Test
    fun skillAtTheRepositoryRootInstallsWithItsFilesButNoErrorPages() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = when (ex.requestURI.path) {
                    "/repos/o/root/git/trees/main" -> """{"tree":[{"path":"SKILL.md","type":"blob"},{"path":"notes.md","type":"blob"},{"path":"gone.md","type":"blob"}]}"""
                    "/o/root/main/SKILL.md" -> "---\nname: rooted\ndescription: Root skill\n---\nBody"
                    "/o/root/main/notes.md" -> "notes"
                    else -> null
                }
                // Unknown paths answer 404 with a text body, so the install must go by the status
                // code: gone.md is listed in the tree but must not be saved with this text.
                val bytes = (body ?: "404: Not Found").toByteArray()
                ex.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
                ex.responseBody.write(bytes)
                ex.close()
            }
            start()
        }
        try {
            SkillManager.apiBaseUrl = "http://127.0.0.1:${server.address.port}"
            SkillManager.rawBaseUrl = SkillManager.apiBaseUrl
            // A bare repository URL still resolves to the main branch here. The skill takes its
            // front-matter name, rooted, not the repository's name.
            assertEquals(listOf("rooted"), runBlocking { SkillManager.installFromUrl("https://github.com/o/root") })
        } finally {
            server.stop(0)
        }
        val dir = SkillManager.skillDir("rooted")
        assertTrue(File(dir, "SKILL.md").readText().contains("Root skill"))
        assertEquals("notes", File(dir, "notes.md").readText())
        assertFalse(File(dir, "gone.md").exists())
        SkillManager.deleteSkill("rooted")
    }

    @Test
    fun activePromptPresetIsTheSystemPrompt() {
        // Before any preset is chosen, the active prompt is the text of the bundled asset.
        assertEquals(app.assets.open("ai-system-prompt.md").bufferedReader().readText(), PromptPresetStore.getActivePrompt(app))
        val id = PromptPresetStore.addPreset(app, "Short", "Answer briefly.")
        PromptPresetStore.setActivePrompt(app, id)
        assertEquals("Answer briefly.", PromptPresetStore.getActivePrompt(app))
    }
}
