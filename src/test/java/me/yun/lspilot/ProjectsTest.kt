/*
 * Exercises the project screens through MainActivity. Each test launches it either plainly or with
 * a JSON route in the lspilot.deeplink.route extra. Apps are installed into Robolectric's shadow
 * package manager, and a plugin is written as a directory under StorageRoots.getPluginDir with an
 * info.prop and a main.java. Results are checked in the stores and files behind the screens
 * (TargetAppStore, ModuleConfigStore, the Xposed service scope, the plugin directory), not only on
 * screen. The waits poll with timeouts because the screens update asynchronously.
 */
package me.yun.lspilot

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import io.github.rosemoe.sora.widget.CodeEditor
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Logger2
import unnamed.ModuleConfigStore
import unnamed.PluginInfo
import unnamed.ScopeMode
import unnamed.StorageRoots
import unnamed.TargetAppStore
import java.io.File

/** Projects, app select, app detail, the code editor and the log viewer, opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ProjectsTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * This is a getter, so each access fetches the application context again rather than holding
     * one captured at construction.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    private val pkg = "com.example.target"

    /**
     * Installs a fake app whose label is given by nonLocalizedLabel. The flags default to 0, which
     * gives a user app; passing FLAG_SYSTEM marks the app as a system one.
     */
    private fun install(name: String, label: String, flags: Int = 0) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label; this.flags = flags }
        })

    private fun launch(route: String? = null): ActivityScenario<MainActivity> {
        val intent = Intent(app, MainActivity::class.java)
        // Without a route, MainActivity opens at its default screen.
        route?.let { intent.putExtra("lspilot.deeplink.route", it) }
        return ActivityScenario.launch(intent)
    }

    /**
     * Matches substrings and polls for up to 10 s, then throws on timeout.
     */
    private fun waitFor(text: String) = rule.waitUntil(10000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The directory is named My_Plugin, while the list shows the name field from info.prop, "My
     * Plugin". Calling this again rewrites both files in the same directory.
     */
    private fun plugin(): File = File(StorageRoots.getPluginDir(pkg), "My_Plugin").apply {
        mkdirs()
        File(this, "info.prop").writeText("name=My Plugin\nauthor=alice\nversion=1.0.0\ndesc=says hi\n")
        File(this, "main.java").writeText("class A {}\n")
    }

    @Test fun projectsTurnATargetOnAndSetItsProcessScope() {
        install(pkg, "Target App")
        TargetAppStore.savePackages(setOf(pkg))
        // The fake service starts with only "android" in its scope. Handing it to
        // XposedServiceHelper makes it the service the app sees, until onServiceDied in the
        // finally block withdraws it.
        val service = XposedService(listOf("android"))
        XposedServiceHelper.onServiceReceived(service)
        try {
            launch().use {
                rule.onAllNodesWithText("Projects").onFirst().performClick()
                waitFor("Target App")
                // onNode throws if more than one node matches, so this expects exactly one toggle
                // on the Projects list.
                rule.onNode(isToggleable()).performClick()
                // Drains the main looper so that work posted by the toggle runs before the store
                // is polled.
                shadowOf(Looper.getMainLooper()).idle()
                rule.waitUntil(5000) { ModuleConfigStore.isEnabled(pkg) }
                assertTrue(service.scope.contains(pkg))

                // A long press on the app row opens the menu that holds Process scope.
                rule.onAllNodesWithText("Target App").onFirst().performTouchInput { longClick() }
                rule.onAllNodesWithText("Process scope").onFirst().performClick()
                rule.onAllNodesWithText("All").onFirst().performClick()
                // Picking All must persist ScopeMode.ALL for the package.
                rule.waitUntil(5000) { ModuleConfigStore.getProcessMode(pkg) == ScopeMode.ALL }
            }
        } finally {
            XposedServiceHelper.onServiceDied(service)
        }
    }

    @Test fun appSelectHidesSystemAppsAndAddsTheChosenOne() {
        install(pkg, "Target App")
        install("com.example.system", "System Thing", ApplicationInfo.FLAG_SYSTEM)
        launch("""{"type":"unnamed.Route.AppSelect"}""").use {
            waitFor("Target App")
            // The system app must not be listed at all, while the user app with the same set-up is
            // listed.
            assertTrue(rule.onAllNodesWithText("System Thing").fetchSemanticsNodes().isEmpty())
            rule.onAllNodesWithText("Target App").onFirst().performClick()
            rule.waitUntil(5000) { pkg in TargetAppStore.getPackages() }
        }
    }

    @Test fun appDetailListsTogglesAndOpensAPlugin() {
        install(pkg, "Target App")
        TargetAppStore.savePackages(setOf(pkg))
        val dir = plugin()
        launch("""{"type":"unnamed.Route.AppDetail","packageName":"$pkg"}""").use {
            waitFor("alice")
            rule.onNode(isToggleable()).performClick()
            // Turning the plugin on must create a .enabled marker file inside the plugin's
            // directory.
            rule.waitUntil(5000) { File(dir, ".enabled").exists() }
            rule.onAllNodesWithText("My Plugin").onFirst().performClick()
            waitFor("main.java")
        }
    }

    @Test fun codeEditorSavesWhatIsTyped() {
        val file = File(plugin(), "main.java")
        launch("""{"type":"unnamed.Route.CodeEditor","packageName":"$pkg","pluginPath":"${file.absolutePath}"}""").use { scenario ->
            waitFor("main.java")
            // Searches the view tree depth first and returns the first CodeEditor found, or null
            // if there is none.
            fun find(v: View): CodeEditor? = v as? CodeEditor ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            var editor: CodeEditor? = null
            // The file loads in the background; type once the editor holds it.
            rule.waitUntil(10000) {
                // The lookup is repeated on every poll because the editor view may not exist yet.
                // onActivity runs the block on the main thread.
                scenario.onActivity { editor = find(it.window.decorView) }
                editor?.text?.toString() == "class A {}\n"
            }
            // The grammar's analyzer then attaches to the text from a background thread
            Thread.sleep(500)
            rule.waitForIdle()
            scenario.onActivity { editor!!.text.insert(0, 0, "// hi\n") }
            rule.waitForIdle()
            rule.onAllNodesWithContentDescription("Save").onFirst().performClick()
            rule.waitUntil(5000) { file.readText().startsWith("// hi") }
        }
    }

    @Test fun logViewerShowsAPluginsLog() {
        val dir = plugin()
        // The log is written before the screen opens, so the viewer has to read it from the
        // plugin's log directory.
        Logger2.log(PluginInfo(dir), "hello from the plugin")
        launch("""{"type":"unnamed.Route.LogViewer","packageName":"$pkg"}""").use {
            waitFor("hello from the plugin")
            assertFalse(rule.onAllNodesWithText("No log yet").fetchSemanticsNodes().isNotEmpty())
            // A single log call must produce exactly one file in that directory.
            assertEquals(1, File(dir, "log").listFiles()!!.size)
        }
    }
}
