package me.yun.lspilot

import androidx.test.core.app.ApplicationProvider
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DecompileToolManager
import unnamed.ProcessRunner
import unnamed.ResourceReader
import unnamed.ResourceStringAnalyzer
import unnamed.StringKind

@RunWith(RobolectricTestRunner::class)
class DecompileToolsTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The framework resources APK is read from this fixed host path, so the resource tests need
     * that file on the machine that runs them.
     */
    private val frameworkRes = "/usr/share/android-framework-res/framework-res.apk"

    @Test
    fun decompilesToJavaAndSmaliWithPaging() {
        val apk = TestApk.build(tmp.root)
        DecompileToolManager.setCurrentDex(apk.path)
        val java = DecompileToolManager.decompileClass("com.test.Helper", null, null, 0, 0)
        assertTrue(java, java.contains("class Helper") && java.contains("\"secret_key\""))
        val page = DecompileToolManager.decompileClass("com.test.Helper", 2, 3, 0, 0)
        assertTrue(page, page.contains("showing 2-3") && page.contains("from_line=4"))
        val smali = DecompileToolManager.getMethodSmali("com.test.Foo", "run")
        assertTrue(smali, smali.contains(".method public run()V") && smali.contains("const-string v0, \"hello world\""))
        // An unknown class comes back as a message containing "not found" rather than as an
        // exception.
        assertTrue(DecompileToolManager.decompileClass("com.test.Nope", null, null, 0, 0).contains("not found"))
        // After jadx is switched off, decompiling points at smali instead
        DecompileToolManager.jadxDisabledReason = "OutOfMemoryError"
        // The reason is a shared static, so it is cleared in finally even if the assertion fails,
        // which keeps jadx on for later tests.
        try {
            assertTrue(DecompileToolManager.decompileClass("com.test.Foo", null, null, 0, 0).contains("jadx disabled"))
        } finally {
            DecompileToolManager.jadxDisabledReason = null
        }
    }

    @Test
    fun readsLayoutsManifestAndResourceNames() {
        // Copies the manifest, the resource table and one layout out of the framework APK, so
        // TestApk can embed them as extra entries.
        val extra = ZipFile(frameworkRes).use { zip ->
            listOf("AndroidManifest.xml", "resources.arsc", "res/layout/simple_list_item_1.xml")
                .associateWith { zip.getInputStream(zip.getEntry(it)).readBytes() }
        }
        val apk = TestApk.build(tmp.root, extra).path
        assertTrue(ResourceReader.listLayouts(apk, null, 10, 0).contains("layout/simple_list_item_1.xml"))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertTrue(ResourceReader.readLayout(context, "x.y", apk, "layout/simple_list_item_1.xml").contains("<TextView"))
        assertTrue(ResourceReader.readLayout(context, "x.y", apk, "AndroidManifest.xml").contains("<manifest"))
        assertTrue(ResourceReader.readStringPoolFromArsc(apk, "wifi").isNotEmpty())
        // Name resolution reads the copied resources.arsc, and the expected name has the
        // R.package:name form.
        assertEquals("R.android:ok", ResourceStringAnalyzer.resolveResourceName(0x0104000a, apk))
        // classifyString returns a pair whose first element is the detected kind.
        assertEquals(StringKind.URL, ResourceStringAnalyzer.classifyString("https://a.b").first)
        assertEquals(StringKind.CLASS_REF, ResourceStringAnalyzer.classifyString("Lcom/a/B;").first)
    }

    @Test
    fun shellRunsWithInputAndTimeout() = runBlocking {
        // The script reads one line from the supplied stdin, echoes it, writes to stderr and exits
        // with 3, all under a five-second limit.
        val done = ProcessRunner.run("/home", arrayOf("/bin/bash", "-c", "read x; echo got \$x; echo err >&2; exit 3"), 5, "abc\n")
        assertEquals(3, done.exitCode)
        assertEquals("got abc", done.output.trim())
        assertEquals("err", done.error.trim())
        // With a one-second limit the ten-second sleep is cut off, yet the output printed before
        // the timeout is still returned.
        val slow = ProcessRunner.run("/home", arrayOf("/bin/bash", "-c", "echo start; sleep 10"), 1)
        assertTrue(slow.timedOut)
        assertEquals("start", slow.output.trim())
    }

    @Test
    fun timeoutEndsAPipelineWhoseChildKeepsTheOutputOpen() = runBlocking {
        val start = System.currentTimeMillis()
        // The piped cat shares the shell's stdout and can keep it open. The elapsed-time check
        // below shows the call returns long before the 30-second sleep ends.
        val slow = ProcessRunner.run("/home", arrayOf("/bin/bash", "-c", "echo start; sleep 30 | cat"), 1)
        assertTrue(slow.timedOut)
        assertEquals("start", slow.output)
        assertTrue(System.currentTimeMillis() - start < 15_000)
    }

    @Test
    fun listsLayoutsOfQualifiedFoldersUnderTheirOwnPath() {
        val names = listOf("res/layout/time_picker_material.xml", "res/layout-land/time_picker_material.xml")
        val extra = ZipFile(frameworkRes).use { zip -> names.associateWith { zip.getInputStream(zip.getEntry(it)).readBytes() } }
        // Both the plain and the -land copy of the same layout must appear under the "time_picker"
        // filter, each listed under its own folder name.
        val list = ResourceReader.listLayouts(TestApk.build(tmp.root, extra).path, "time_picker", 10, 0)
        assertTrue(list, list.contains("layout/time_picker_material.xml") && list.contains("layout-land/time_picker_material.xml"))
    }
}
