package me.yun.lspilot

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import curtains.Curtains
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.PerfOverlayManager2
import java.time.Duration

/** What LSPilotApplication starts when the module is active: the overlay joins the resumed activity. */
@RunWith(RobolectricTestRunner::class)
class PerfOverlayTest {
    @Test fun overlayAttachesToTheResumedActivity() {
        PerfOverlayManager2.init(ApplicationProvider.getApplicationContext())
        // The overlay asks for frames forever; a paused choreographer lets the looper go idle.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val overlay = Curtains.rootViews.filterIsInstance<ComposeView>().firstOrNull()
        assertNotNull(overlay)
        assertEquals(activity.window.decorView.windowToken, (overlay!!.layoutParams as android.view.WindowManager.LayoutParams).token)
    }
}
