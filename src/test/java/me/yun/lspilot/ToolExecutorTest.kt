/*
 * Runs the chat's built-in tools through AiToolHandler.executeTool against a test APK that
 * Robolectric's package manager knows as com.test. Each test installs the package with sourceDir
 * pointing at an APK built in a fresh temporary folder, and sets targetPackage before calling any
 * tools, so the tools resolve com.test to that file. Tool failures come back as text starting with
 * // rather than as exceptions, and the asserts check for that prefix.
 */
package me.yun.lspilot

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipFile
import unnamed.AiToolHandler
import unnamed.DecompileToolManager
import unnamed.StorageRoots

/** The chat's tool executor: the catalogue it offers and the routing of a call by name. */
@RunWith(RobolectricTestRunner::class)
class ToolExecutorTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun builtInToolsAreOfferedAndRunOnTheTargetApp() {
        // Each definition is a JSON object, and the tool name sits at function.name.
        val names = AiToolHandler.buildToolDefinitions().map { it.jsonObject["function"]!!.jsonObject["name"]!!.jsonPrimitive.content }
        assertTrue(names.toString(), names.containsAll(listOf("search_strings", "decompile_class", "run_command", "run_skill", "todo_write")))

        val apk = TestApk.build(tmp.root)
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test"; sourceDir = apk.path }
        })
        AiToolHandler.targetPackage = "com.test"
        // Clears any cached dex state, so search_classes is the first dex tool run on this APK.
        DecompileToolManager.releaseMemory()
        runBlocking {
            // search_classes as the first dex tool of a fresh start
            assertTrue(AiToolHandler.executeTool("search_classes", """{"keyword":"Helper"}""").contains("com.test.Helper"))
            // The string search names the class whose code loads the matched string; here that is
            // Helper.
            assertTrue(AiToolHandler.executeTool("search_strings", """{"keyword":"secret"}""").contains("com.test.Helper"))
            assertTrue(AiToolHandler.executeTool("decompile_class", """{"class_name":"com.test.Foo"}""").contains("class Foo extends Base"))
            assertEquals("hi", AiToolHandler.executeTool("run_command", """{"command":"echo hi"}""").trim())
            // An unknown tool name returns an error text instead of throwing.
            assertTrue(AiToolHandler.executeTool("nope", "{}").startsWith("// Unknown tool"))
        }
    }

    /**
     * Blocks on the suspend call, so each tool call below reads as a plain expression.
     */
    private fun run(name: String, args: String) = runBlocking { AiToolHandler.executeTool(name, args) }

    @Test
    fun manifestPluginFileAndPlanToolsRun() {
        // A compiled manifest is read from a framework APK on the test host and packed as the test
        // APK's manifest. This gives read_manifest real binary XML with many components to list.
        val manifest = ZipFile("/usr/share/android-framework-res/framework-res.apk").use { it.getInputStream(it.getEntry("AndroidManifest.xml")).readBytes() }
        val apk = TestApk.build(tmp.root, mapOf("AndroidManifest.xml" to manifest))
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test"; sourceDir = apk.path }
        })
        AiToolHandler.targetPackage = "com.test"
        val receivers = run("read_manifest", """{"component_type":"receiver"}""")
        // The listing opens with the count for the requested type, then gives one line per
        // component with its intent actions.
        assertTrue(receivers, receivers.startsWith("// 14 receiver component(s)") &&
            receivers.contains("receiver com.android.server.BootReceiver actions: android.intent.action.BOOT_COMPLETED"))
        // Pages count from 1: with limit 2, page 2 covers items (2-1)*2+1 = 3 through 4.
        assertTrue(run("read_manifest", """{"component_type":"service","limit":2,"page":2}""").contains("showing 3-4:"))
        assertTrue(run("read_manifest", """{"component_type":"widget"}""").startsWith("// Error"))

        // A whole plugin as the new-plugin sheet writes it, then one file; an existing target needs overwrite
        assertTrue(run("create_plugin", """{"path":"Demo","author":"me"}""").startsWith("Created plugin Demo"))
        val demo = File(StorageRoots.getPluginDir("com.test"), "Demo")
        assertTrue(File(demo, "info.prop").readText().contains("author=me") && File(demo, "main.java").readText().contains("log("))
        assertTrue(run("create_plugin", """{"path":"Demo"}""").startsWith("// Error"))
        // A path inside the folder writes only that file, with the given content.
        run("create_plugin", """{"path":"Demo/config.json","content":"{}"}""")
        assertEquals("{}", File(demo, "config.json").readText())
        // overwrite rebuilds the plugin folder, so the config.json added above is gone.
        assertTrue(run("create_plugin", """{"path":"Demo","overwrite":true}""").startsWith("Created plugin Demo"))
        assertFalse(File(demo, "config.json").exists())

        val f = tmp.newFile("a.txt").apply { writeText("one\ntwo\nthree\ntwo") }
        assertEquals("two\nthree", run("file_read", """{"file_path":"${f.path}","from_line":2,"to_line":3}"""))
        // A relative path is refused.
        assertTrue(run("file_read", """{"file_path":"a.txt"}""").startsWith("// Error"))
        // Two matches without expected_replacements is an error that names the count; with
        // expected_replacements set to 2, both matches are replaced.
        assertTrue(run("file_edit", """{"file_path":"${f.path}","old_string":"two","new_string":"2"}""").startsWith("// Error: old_string matched 2"))
        run("file_edit", """{"file_path":"${f.path}","old_string":"two","new_string":"2","expected_replacements":2}""")
        assertEquals("one\n2\nthree\n2", f.readText())

        // The session id is unique to this run, so no plan exists for it yet.
        AiToolHandler.setActiveSessionId("plan-" + System.nanoTime())
        assertTrue(run("todo_read", "{}").startsWith("// Error"))
        assertTrue(run("todo_update", """{"index":1,"status":"completed"}""").startsWith("// Error"))
        assertTrue(run("todo_write", """{"items":[{"content":"Look"},{"content":"Fix"}]}""").contains("1. [pending] Look\n2. [pending] Fix"))
        // Index 3 is out of range for a two-item plan, whose indexes start at 1.
        assertTrue(run("todo_update", """{"index":3,"status":"completed"}""").startsWith("// Error"))
        // The header counts completed items against all items.
        assertTrue(run("todo_update", """{"index":1,"status":"completed"}""").startsWith("Plan (1/2 completed)"))
        assertTrue(run("todo_read", "{}").contains("1. [completed] Look\n2. [pending] Fix"))
    }
}
