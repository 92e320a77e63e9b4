/*
 * Runs the module inside a simulated host process, with FrameworkExample acting as the hook
 * framework that calls the legacy and modern entries and invokes methods through installed hooks.
 * The first test checks the module's own activation hook, and the before/after and replace hook
 * DSL, on Integer.parseInt. The second starts a host, binds it to the module's BridgeService and
 * drives plugins, the performance overlay and UI inspection across the bridge. LoaderInfo's
 * mutable statics and HookRouter.provider are shared across tests, so the statics are snapshotted
 * when the test is built and both are reset after each test.
 */
package me.yun.lspilot

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import hookframework.FrameworkExample
import curtains.Curtains
import java.io.File
import java.time.Duration
import me.yun.lspilot.bridge.binder.BridgeServer
import me.yun.lspilot.loader.api.HookRouter
import me.yun.lspilot.loader.api.hook
import me.yun.lspilot.loader.api.hookReplace
import me.yun.lspilot.loader.isModuleActive
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BridgeClient
import unnamed.LoaderInfo
import unnamed.PerfOverlayManager2
import unnamed.SelectionView

/** The module inside a host app, with FrameworkExample (stubs/hookframework) playing the hook framework. */
@RunWith(RobolectricTestRunner::class)
class HookModuleTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * idle runs only the tasks already due on the main looper. idleFor also advances the clock by
     * 200 ms, and it is used after the overlay and inspection pushes.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun idleFor() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    // The entries fill LoaderInfo's statics as in a host process; the app's other tests share them
    private val loaderInfo = LoaderInfo::class.java.declaredFields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && !java.lang.reflect.Modifier.isFinal(it.modifiers) }
        .onEach { it.isAccessible = true }.associateWith { it.get(null) }

    @After fun reset() {
        HookRouter.provider = null
        // Writes each captured value back, so the next test starts from the values the process had
        // before this one.
        loaderInfo.forEach { (field, value) -> field.set(null, value) }
    }

    @Test
    fun entriesInstallHooksThroughBothApis() {
        // In the module's own process the legacy entry makes isModuleActive answer true
        FrameworkExample.loadLegacy(app, "me.yun.lspilot")
        // Looked up by reflection so the call can go through FrameworkExample's hook dispatch; the
        // direct call below bypasses the hook and stays false.
        val active = Class.forName("me.yun.lspilot.loader.ModuleStatusKt").getDeclaredMethod("isModuleActive")
        assertEquals(true, FrameworkExample.callHooked(active, null))
        assertFalse(isModuleActive())

        FrameworkExample.loadModern(app, "com.example.dsl")
        assertEquals(101, LoaderInfo.apiVersion)
        val parse = Integer::class.java.getDeclaredMethod("parseInt", String::class.java)
        // Worked example: the before callback swaps "41" for "7", parseInt returns 7 and the after
        // callback adds one, giving the 8 asserted below.
        val handle = parse.hook { before { it.setArg(0, "7") }; after { it.result = (it.result as Int) + 1 } }
        assertEquals(8, FrameworkExample.callHooked(parse, null, "41"))
        // After unhook the call runs unmodified and returns 41.
        handle!!.unhook()
        assertEquals(41, FrameworkExample.callHooked(parse, null, "41"))
        // hookReplace skips the original method and returns the block's value, 5, whatever the
        // argument.
        val replaced = parse.hookReplace { 5 }
        assertEquals(5, FrameworkExample.callHooked(parse, null, "41"))
        replaced!!.unhook()
    }

    @Test
    fun hostConnectsBackAndRunsItsPlugins() {
        val host = "com.example.host"
        // Lays out one plugin for the host: info.prop gives its name, main.java holds the script
        // and the .enabled marker turns it on.
        val dir = File(app.filesDir, "plugins/$host/Demo").apply { mkdirs() }
        File(dir, "info.prop").writeText("name=Demo\n")
        File(dir, "main.java").writeText(
            "m = Integer.class.getDeclaredMethod(\"parseInt\", new Class[]{String.class, int.class});\n" +
                "hookAfter(m, new JavaHookCallback() { void onHook(p) { log(\"parsed \" + p.args[0]); p.setResult(p.getResult() + 1); } });\n")
        File(dir, ".enabled").createNewFile()
        // Makes the package manager report the host package for this process's uid.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), host)
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName("me.yun.lspilot.bridge.binder.BridgeService") as Class<Service>
        // The service is created directly and its binder registered for bindService on the
        // module's component, so the host's bind reaches it in the same process.
        val binder = Robolectric.buildService(service).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("me.yun.lspilot", service.name), binder)

        FrameworkExample.loadLegacy(app, host)
        // idle then runs the posted bind and connection callbacks before the checks below.
        FrameworkExample.startHostApp(app.baseContext, host)
        idle()
        assertEquals(host, LoaderInfo.appPackage)
        assertTrue(BridgeServer.isHostConnected(host))
        assertNotNull(BridgeClient.bridge)

        // The host's enabled plugin hooks with BeanShell; a toggle pushed over the bridge unloads and reloads it
        val parse = Integer::class.java.getDeclaredMethod("parseInt", String::class.java, Int::class.javaPrimitiveType)
        assertEquals(42, FrameworkExample.callHooked(parse, null, "41", 10))
        // Disabling the plugin unloads its hook, so parsing gives 41 again; enabling it brings
        // back 42.
        BridgeServer.pushPluginToggle("Demo", false, host); idle()
        assertEquals(41, FrameworkExample.callHooked(parse, null, "41", 10))
        BridgeServer.pushPluginToggle("Demo", true, host); idle()
        assertEquals(42, FrameworkExample.callHooked(parse, null, "41", 10))

        // Perf overlay and inspection pushes reach the host: the overlays join its window, a pick answers back as 4002
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContentView(TextView(activity).apply { text = "Host" })
        BridgeServer.setRealtimePerfOverlayFor(host, true); idleFor()
        // Exactly one ComposeView root is expected, and its first child gives access to the
        // compose semantics tree.
        val perf = Curtains.rootViews.filterIsInstance<ComposeView>().single().getChildAt(0) as RootForTest
        // Collects the first text of each unmerged semantics node in order to find the FPS and CPU
        // labels.
        val metrics = perf.semanticsOwner.getAllSemanticsNodes(false).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }
        assertTrue(metrics.toString(), "FPS:" in metrics && "CPU:" in metrics)
        BridgeServer.setRealtimePerfOverlayFor(host, false); idle()
        // Switching the overlay off must leave the overlay manager uninitialised.
        assertFalse(PerfOverlayManager2.isInitialized())
        BridgeServer.setUiInspectFor(host, true); idleFor()
        listOf("Inspect", "DP", "Details").forEach { rule.onNodeWithText(it).assertExists() }
        // Toggles are picked by their position in the inspector panel: the first one, then the
        // fourth, which is Pick.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onAllNodes(isToggleable())[3].performClick() // Pick
        // In pick mode a single SelectionView root takes the touches.
        val layer = Curtains.rootViews.filterIsInstance<SelectionView>().single()
        val (x, y) = activity.window.decorView.run { width / 2f to height / 2f }
        // A down and an up at the window's centre select the view there, the full-window TextView,
        // whose class comes back in uiInspectResult.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        assertEquals(TextView::class.java.name, BridgeServer.uiInspectResult?.getString("class"))
        BridgeServer.setUiInspectFor(host, false); idle()
        // A named scan request is pushed, and only a non-null result is checked.
        BridgeServer.pushUiInspectScan("get_layout_tree", host); idle()
        assertNotNull(BridgeServer.uiInspectScanResult)
    }
}
