/*
 * Drives the app's Compose UI through MainActivity as a user would. It covers bottom bar and
 * settings navigation, the service status card, stored preferences, credits fetched from a local
 * HTTP server and the storage cache cleaner. DeepLinkTest launches MainActivity with a route extra
 * and checks that back lands on Main. FeatureExtensionsTest hosts the extensions screen alone
 * under a NavigationCallback to watch which routes it pushes. The Xposed service and the HTTP
 * server are released in finally blocks, so a failed assertion does not leave them behind.
 */
package me.yun.lspilot

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import me.yun.lspilot.ui.MainActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import top.yukonga.miuix.kmp.theme.MiuixTheme
import unnamed.FeatureExtensionsScreenKt
import unnamed.LocalNavigator
import unnamed.NavigationCallback
import unnamed.Route
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.CreditsRepository
import unnamed.InjectedFlags
import java.io.File
import java.net.InetSocketAddress

/** The main screen and the settings sub-screens, driven through MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class MainScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The same text can appear in more than one node, so the helpers act on the first match.
     */
    private fun text(s: String) = rule.onAllNodesWithText(s).onFirst()
    /**
     * Back goes through the activity's dispatcher on the UI thread, as a system back press would.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun bottomBarSwitchesPagesAndSubScreensGoBackToTheirPage() {
        text("Module inactive").assertIsDisplayed()
        text("Settings").performClick()
        text("Colour palette").performClick()
        text("Floating bottom bar").assertIsDisplayed()
        back()
        // After back, the settings page is shown again, which its Monet colours entry confirms.
        text("Monet colours").assertIsDisplayed()
    }

    @Test fun homeShowsTheServiceAndFiveTapsToggleInjection() {
        // The service is built with two package names and handed to the helper's received
        // callback.
        val service = XposedService(listOf("x.y", "z.w"))
        XposedServiceHelper.onServiceReceived(service)
        try {
            rule.waitUntil(5000) { rule.onAllNodesWithText("Service connected").fetchSemanticsNodes().isNotEmpty() }
            assertFalse(InjectedFlags.isEnabled())
            // Five taps on the status card must switch injection on, and the result is read from
            // InjectedFlags.
            repeat(5) { text("Service connected").performClick() }
            rule.waitUntil(5000) { rule.onAllNodesWithText("Injection enabled").fetchSemanticsNodes().isNotEmpty() }
            assertTrue(InjectedFlags.isEnabled())
        } finally {
            // Reporting the service as dead returns the screen to the state without a service that
            // the other tests expect.
            XposedServiceHelper.onServiceDied(service)
        }
    }

    @Test fun settingsAreStored() {
        text("Settings").performClick()
        text("Monet colours").performClick()
        rule.waitForIdle()
        // The false default makes the check fail if the click stored nothing under miuix_monet.
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("miuix_monet", false))
    }

    @Test fun creditsFetchProfilesFromTheConfiguredServer() {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/users/SampleDev") { ex ->
            val body = """{"login":"SampleDev","name":"Served Name","bio":"served bio","avatar_url":"","html_url":"https://github.com/SampleDev"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            CreditsRepository.apiBaseUrl = "http://127.0.0.1:${server.address.port}"
            text("Settings").performClick()
            // The version entry and then the licences entry lead to the screen that loads the
            // profiles from apiBaseUrl.
            text("Version 1.1.2").performScrollTo().performClick()
            text("Open source licences").performScrollTo().performClick()
            rule.waitUntil(10000) { rule.onAllNodesWithText("Served Name").fetchSemanticsNodes().isNotEmpty() }
        } finally {
            server.stop(0)
        }
    }

    @Test fun storageClearsACache() {
        // A 50,000-byte file in apk_cache gives the APK cache a non-zero size to clear.
        val apk = File(app.cacheDir, "apk_cache/a.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(50_000)) }
        text("Settings").performClick()
        text("Storage").performScrollTo().performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("APK cache").fetchSemanticsNodes().isNotEmpty() }
        // The cache section lists APK cache first, then its siblings.
        rule.onAllNodes(hasText("Clear") and hasParent(hasAnyChild(hasText("APK cache"))))[0].performScrollTo().performClick()
        // Success is judged only by the file disappearing within five seconds.
        rule.waitUntil(5000) { !apk.exists() }
    }
}

/** The deep link of a notification opens its route on top of Main; back returns to Main. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule val rule = androidx.compose.ui.test.junit4.createEmptyComposeRule()

    @Test fun deepLinkOpensItsRoute() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.About"}""")
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            rule.onAllNodesWithText("Telegram group").onFirst().assertIsDisplayed()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.onAllNodesWithText("Module inactive").onFirst().assertIsDisplayed()
        }
    }
}

/** The feature-extensions hub hands each entry's route to the app's navigator. */
@RunWith(RobolectricTestRunner::class)
class FeatureExtensionsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun entriesNavigateToTheirRoutes() {
        // The stack starts at Main, and each click must push the entry's route onto its end.
        val stack = NavBackStack<NavKey>(Route.Main)
        // The routes' own screens come later, so the hub is shown alone with a navigator to watch.
        rule.runOnUiThread {
            rule.activity.setContent {
                CompositionLocalProvider(LocalNavigator provides NavigationCallback(stack)) {
                    // The screen is called as a static function with the current composer and 0,
                    // inside MiuixTheme so that its components have a theme.
                    MiuixTheme { FeatureExtensionsScreenKt.FeatureExtensionsScreen(currentComposer, 0) }
                }
            }
        }
        rule.onAllNodesWithText("Skills").onFirst().performClick()
        // The last stack entry is the route the hub has just navigated to.
        assertEquals(Route.SkillsExtensions, stack.last())
        rule.onAllNodesWithText("MCP").onFirst().performClick()
        assertEquals(Route.McpExtensions, stack.last())
    }
}
