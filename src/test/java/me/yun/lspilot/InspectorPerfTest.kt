package me.yun.lspilot

import android.content.Intent
import android.os.Handler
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val tree = ViewTreeExporter.exportLayoutTree(null)
        assertTrue(tree, tree.contains("@title android.widget.TextView"))
        assertTrue(ViewTreeExporter.scan("get_element_info", "title").contains("Hello inspector"))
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
    private fun blockMainThread() = Thread.sleep(300)

    @Test
    fun blockedMainThreadIsRecordedWithTheAppsFramesAndExported() {
        BlockTracer.start()
        Handler(Looper.getMainLooper()).post { blockMainThread() }
        Thread.sleep(800)
        val record = BlockTracer.getRecords().single()
        assertTrue(record.durationMs >= 100)
        assertTrue(record.stack.toString(), record.stack.any { it.startsWith("me.yun.lspilot.BlockTracerTest") })
        var report: java.io.File? = null
        InstrumentationRegistry.getInstrumentation().runOnMainSync { report = LogShareHelper.exportLogsToDownloads(ApplicationProvider.getApplicationContext()) }
        assertTrue(report!!.readText().contains("\"blocks\""))
        BlockTracer.reset()
        assertTrue(record !in BlockTracer.getRecords())
    }
}
