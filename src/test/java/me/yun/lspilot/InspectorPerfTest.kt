/*
 * Covers three inspection and performance paths: ViewTreeExporter reading the current activity's
 * views, the Experimental screen's performance overlay switch, and BlockTracer recording a stalled
 * main thread. The overlay test opens MainActivity through the deep link extra and must release
 * the overlay before the scenario closes. The tracer test uses INSTRUMENTATION_TEST looper mode,
 * so the main thread runs for real and a background thread can block it.
 */
package me.yun.lspilot

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import me.yun.lspilot.bridge.binder.BridgeServer
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import unnamed.BlockTracer
import unnamed.LoaderInfo
import unnamed.LogShareHelper
import unnamed.ModuleSettings
import unnamed.PerfOverlayManager2
import unnamed.ViewTreeExporter
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class InspectorTest {
    @Test
    fun viewTreeExportFindsViewsByIdAndText() {
        LoaderInfo.hostApplication = ApplicationProvider.getApplicationContext()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContentView(LinearLayout(activity).apply {
            addView(TextView(activity).apply { id = android.R.id.title; text = "Hello inspector" })
            addView(TextView(activity).apply { text = "Second" })
        })
        // Advancing the clock lets the layout pass and any delayed work finish before the export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val tree = ViewTreeExporter.exportLayoutTree(null)
        // A view with an id is printed as @ plus the id's entry name, followed by its class name.
        assertTrue(tree, tree.contains("@title android.widget.TextView"))
        assertTrue(ViewTreeExporter.scan("get_element_info", "title").contains("Hello inspector"))
        // The query is lower case while the view says "Second", so the text search ignores case.
        assertTrue(ViewTreeExporter.scan("search_layout_text", "second").contains("Second"))
    }
}

@RunWith(RobolectricTestRunner::class)
class ExperimentalScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun perfOverlaySwitchStartsTheOverlayAndTellsTheHosts() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.Experimental"}""")
        ActivityScenario.launch<MainActivity>(intent).use {
            // A single click must update the stored setting, the bridge flag and the overlay
            // manager together.
            rule.onAllNodesWithText("Performance overlay").onFirst().performClick()
            rule.runOnIdle {
                assertTrue(ModuleSettings.isRealtimePerfOverlayEnabled())
                assertTrue(BridgeServer.realtimePerfOverlayOn)
                assertTrue(PerfOverlayManager2.isInitialized())
                // The overlay asks for frames forever; compose can't go idle while it runs
                PerfOverlayManager2.release()
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class BlockTracerTest {
    @Test
    fun blockedMainThreadIsRecordedWithTheAppsFramesAndExported() {
        BlockTracer.start()
        // The tracer's screen blocks as it composes: its start() waits 300 ms for the tracer held here
        val main = Looper.getMainLooper().thread
        val held = CountDownLatch(1)
        thread {
            // The helper holds the BlockTracer monitor and releases the latch once it owns the
            // lock. It then waits until the main thread's top frame is in BlockTracer, which means
            // main is stuck on that monitor, and holds the lock 300 ms more. The 60-second cap
            // ends the wait if that frame never shows up.
            synchronized(BlockTracer) {
                held.countDown()
                val end = System.currentTimeMillis() + 60_000
                while (main.stackTrace.firstOrNull()?.className != BlockTracer::class.java.name && System.currentTimeMillis() < end) Thread.sleep(5)
                Thread.sleep(300)
            }
        }
        // Waiting here makes sure the lock is already held when the screen is launched.
        held.await()
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.BlockTracer"}""")).use {
            val end = System.currentTimeMillis() + 60_000
            // Polls every 50 ms, for at most 60 seconds, until a hotspot from BlockTracer.start is
            // recorded.
            while (BlockTracer.getHotspots().keys.none { it.startsWith("unnamed.BlockTracer.start") } && System.currentTimeMillis() < end) Thread.sleep(50)
        }
        // Exactly one record may hold that frame, and the 300 ms hold must show up as at least 100
        // ms.
        val record = BlockTracer.getRecords().single { r -> r.stack.any { it.startsWith("unnamed.BlockTracer.start(") } }
        assertTrue(record.durationMs >= 100)
        assertTrue(BlockTracer.getHotspots().toString(), "unnamed.BlockTracerScreenKt.BlockTracerScreen" in BlockTracer.getHotspots())
        var report: java.io.File? = null
        // The export runs on the main thread, and its file is passed out through the var.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { report = LogShareHelper.exportLogsToDownloads(ApplicationProvider.getApplicationContext()) }
        assertTrue(report!!.readText().contains("\"blocks\""))
        // reset drops all records, so the one found above must be gone.
        BlockTracer.reset()
        assertTrue(record !in BlockTracer.getRecords())
    }
}
