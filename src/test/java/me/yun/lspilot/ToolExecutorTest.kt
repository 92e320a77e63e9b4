package me.yun.lspilot

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AiToolHandler

/** The chat's tool executor: the catalogue it offers and the routing of a call by name. */
@RunWith(RobolectricTestRunner::class)
class ToolExecutorTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun builtInToolsAreOfferedAndRunOnTheTargetApp() {
        val names = AiToolHandler.buildToolDefinitions().map { it.jsonObject["function"]!!.jsonObject["name"]!!.jsonPrimitive.content }
        assertTrue(names.toString(), names.containsAll(listOf("search_strings", "decompile_class", "run_command", "run_skill")))

        val apk = TestApk.build(tmp.root)
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test"; sourceDir = apk.path }
        })
        AiToolHandler.targetPackage = "com.test"
        runBlocking {
            assertTrue(AiToolHandler.executeTool("search_strings", """{"keyword":"secret"}""").contains("com.test.Helper"))
            assertTrue(AiToolHandler.executeTool("decompile_class", """{"class_name":"com.test.Foo"}""").contains("class Foo extends Base"))
            assertEquals("hi", AiToolHandler.executeTool("run_command", """{"command":"echo hi"}""").trim())
            assertTrue(AiToolHandler.executeTool("nope", "{}").startsWith("// Unknown tool"))
        }
    }
}
