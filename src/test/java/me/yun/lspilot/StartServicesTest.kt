/*
 * Exercises services that the application starts: script tool plugins loaded from the files
 * directory, the chat repository's analysis flag, scope requests through the Xposed service, and
 * TextMate grammars registered from assets. Each test sets up its own inputs. The scope test
 * removes the service it registers, so later tests start without it.
 */
package me.yun.lspilot

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import io.github.rosemoe.sora.langs.textmate.registry.GrammarRegistry
import kotlinx.coroutines.runBlocking
import me.yun.lspilot.data.repository.AiChatRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChatMessage
import unnamed.DynamicScopeManager
import unnamed.LanguageResolver
import unnamed.PluginManager
import java.io.File

/** The services LSPilotApplication starts, each through the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class StartServicesTest {
    private val app get() = ApplicationProvider.getApplicationContext<LSPilotApplication>()

    @Test fun pluginToolsLoadOnlyWhenEnabledAndRunByQualifiedName() {
        // A plugin is a folder under mcp_plugins, and its folder name, echo, becomes the middle
        // part of the qualified tool name plugin__echo__echo.
        val dir = File(app.filesDir, "mcp_plugins/echo").apply { mkdirs() }
        File(dir, "info.prop").writeText("name=Echo\nauthor=test\nversion=1.0\ndesc=echo tool\n")
        // The script registers a tool named echo with one required string parameter and names
        // onEcho as its handler, which returns the text prefixed with echo:.
        File(dir, "main.java").writeText(
            """
            addTool("echo", "Echo the text argument", "onEcho").param("text", "string", "text to echo", true);
            onEcho(args) { return "echo:" + new org.json.JSONObject(args).optString("text"); }
            """.trimIndent()
        )
        // Without a .enabled file in its folder, the reloaded plugin offers no tools, so the call
        // reports an unknown tool instead of running it.
        PluginManager.reload()
        assertTrue(PluginManager.invokeTool("plugin__echo__echo", """{"text":"hi"}""").contains("Unknown plugin tool"))

        // The marker file only takes effect after the next reload.
        File(dir, ".enabled").createNewFile()
        PluginManager.reload()
        assertEquals("echo:hi", PluginManager.invokeTool("plugin__echo__echo", """{"text":"hi"}"""))
        assertEquals(listOf("plugin__echo__echo"), PluginManager.collectToolDefinitions().map { it.function.name })
    }

    @Test fun analysisResultNeedsAFinishedAssistantReply() {
        val s = AiChatRepository.createSession("model-x", "com.example.target")
        // A new session, and a session holding only the user's message, both count as having no
        // result.
        assertFalse(AiChatRepository.hasAnalysisResult(s.id))
        AiChatRepository.appendMessage(s.id, ChatMessage.UserMessage("", "analyze"))
        assertFalse(AiChatRepository.hasAnalysisResult(s.id))
        AiChatRepository.appendMessage(s.id, ChatMessage.AssistantMessage("", "result"))
        assertTrue(AiChatRepository.hasAnalysisResult(s.id))
    }

    @Test fun scopeRequestsFailWithoutTheFrameworkAndGoThroughItsService() {
        var failure: Any? = null
        // With no framework service received, the failure callback runs before requestScope
        // returns; it is checked without idling the looper.
        DynamicScopeManager.INSTANCE.requestScope("com.example.host", { }, { failure = it })
        assertNotNull(failure)

        val service = XposedService(listOf("android"))
        XposedServiceHelper.onServiceReceived(service)
        try {
            var approved = false
            DynamicScopeManager.INSTANCE.requestScope("com.example.host", { approved = true }, { })
            // Approval arrives through a post to the main looper, so the queue must be drained
            // before the flag is checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(approved)
            assertTrue(DynamicScopeManager.INSTANCE.hasScope("com.example.host"))
            DynamicScopeManager.INSTANCE.removeScope("com.example.host")
            assertFalse(DynamicScopeManager.INSTANCE.hasScope("com.example.host"))
        } finally {
            // Reporting the service as dead puts the helper back in its no-framework state for
            // other tests.
            XposedServiceHelper.onServiceDied(service)
        }
    }

    @Test fun textMateGrammarsAreRegisteredFromAssets() = runBlocking {
        LanguageResolver.initialize(app)
        assertNotNull(GrammarRegistry.getInstance().findGrammar("source.json"))
        // The short language name json resolves to the scope name that its grammar is registered
        // under.
        assertEquals("source.json", LanguageResolver.resolveLanguageName("json"))
        assertNotNull(GrammarRegistry.getInstance().findGrammar("source.java"))
    }
}
