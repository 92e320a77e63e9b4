/*
 * Robolectric tests of application start-up and of package registration through the bridge
 * service. The first test launches the main activity through a compose rule. The second binds the
 * service, calls it through the AIDL proxy, and switches the caller uid partway through.
 */
package me.yun.lspilot

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import me.yun.lspilot.bridge.ILSPilotBridge
import me.yun.lspilot.bridge.binder.BridgeService
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import unnamed.LoaderInfo

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun applicationStartsAndActivityShows() {
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        assertSame(app, LSPilotApplication.application)
        // Start-up is expected to point the loader's module cache path at the app's cache
        // directory.
        assertEquals(app.cacheDir.absolutePath, LoaderInfo.moduleCachePath)
        // Several nodes may show Home, so only the first one is checked.
        rule.onAllNodesWithText("Home").onFirst().assertIsDisplayed()
    }

    @Test fun boundBridgeRegistersOnlyTheCallersOwnPackage() {
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        // Robolectric creates the service, and its onBind gives the binder for an empty Intent.
        val binder = Robolectric.buildService(BridgeService::class.java).create().get().onBind(Intent())
        // Through a Parcel, as a hooked app's process would call it.
        val bridge = ILSPilotBridge.Stub.Proxy(binder)
        // While the caller is the app's own uid, only its own package registers (1), and another
        // package returns 0.
        assertEquals(1, bridge.register(app.packageName))
        assertEquals(0, bridge.register("com.example.other"))
        // From here the caller is uid 10123, whose only package is com.example.host, so that name
        // is accepted and the app's own name now returns 0.
        ShadowBinder.setCallingUid(10123)
        shadowOf(app.packageManager).setPackagesForUid(10123, "com.example.host")
        assertEquals(1, bridge.register("com.example.host"))
        assertEquals(0, bridge.register(app.packageName))
    }
}
