/*
 * Drives the theme link between the app and the terminal. ThemeProviderService exposes UiState's
 * key color, theme mode and color style through a ThemeProvider binder, and it calls registered
 * listeners on each change. The terminal tests route bindService for the service's component to
 * that binder before the Terminal activity starts, so the activity's binding reaches it. UiState
 * updates reach the binder and the terminal through the main looper, so every check follows an
 * idle().
 */
package me.yun.lspilot

import android.content.ComponentName
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.rk.activities.terminal.Terminal
import me.yun.lspilot.theme.ThemeProviderService
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.TerminalThemeManager
import unnamed.ThemeListener
import unnamed.ThemeProvider
import unnamed.UiState

/** The terminal process binds ThemeProviderService and follows the app's theme settings. */
@RunWith(RobolectricTestRunner::class)
class TerminalThemeTest {
    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun serviceAnswersTheSettingsAndNotifiesOnChange() {
        val binder = Robolectric.buildService(ThemeProviderService::class.java).create().get().onBind(null)
        // asInterface on a binder from the same process returns the local stub, so the calls below
        // go straight to the service.
        val provider = ThemeProvider.Stub.asInterface(binder)
        UiState.update { it.copy(keyColor = 0x12345, themeMode = 2, colorStyle = "Vibrant", colorSpec = "SPEC_2025") }
        idle()
        // The binder maps keyColor to themeId, themeMode to themeVersion and colorStyle to
        // themeName.
        assertEquals(0x12345, provider.themeId)
        assertEquals(2, provider.themeVersion)
        assertEquals("Vibrant", provider.themeName)

        var calls = 0
        provider.registerCallback(object : ThemeListener.ThemeListenerStub() { override fun onThemeChanged() { calls++ } })
        UiState.update { it.copy(keyColor = 0x54321) }
        idle()
        // Exactly one call is expected: registering does not fire the listener, and the earlier
        // update is not replayed.
        assertEquals(1, calls)
    }

    @Test fun terminalFollowsTheAppTheme() {
        val app = ApplicationProvider.getApplicationContext<LSPilotApplication>()
        val binder = Robolectric.buildService(ThemeProviderService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("me.yun.lspilot", "me.yun.lspilot.theme.ThemeProviderService"), binder)
        UiState.update { it.copy(keyColor = 7, themeMode = 2) }
        // setup() runs create, start and resume, so the activity is live and has read the current
        // theme before the checks.
        Robolectric.buildActivity(Terminal::class.java).setup()
        idle()
        assertEquals(7, TerminalThemeManager.themeParamsState.value.keyColor)
        UiState.update { it.copy(keyColor = 9) }
        idle()
        assertEquals(9, TerminalThemeManager.themeParamsState.value.keyColor)
        // A themeMode of 2 shows up in the terminal's config as a mode whose name contains Dark.
        assertTrue(TerminalThemeManager.currentConfig.themeMode.name.contains("Dark"))
    }
}

/** The terminal asks for its mode once: the mode shown (proot unless another is tapped) is stored for the sandbox. */
@RunWith(RobolectricTestRunner::class)
class TerminalModeTest {
    /**
     * The compose rule is empty because ActivityScenario launches the activity; the rule only
     * finds its nodes.
     */
    @get:org.junit.Rule val rule = androidx.compose.ui.test.junit4.createEmptyComposeRule()

    @Test fun firstStartAsksForTheModeAndGoesOnWithTheOneShown() {
        val binder = Robolectric.buildService(ThemeProviderService::class.java).create().get().onBind(null)
        shadowOf(ApplicationProvider.getApplicationContext<LSPilotApplication>()).setComponentNameAndServiceForBindService(
            ComponentName("me.yun.lspilot", "me.yun.lspilot.theme.ThemeProviderService"), binder)
        androidx.test.core.app.ActivityScenario.launch(Terminal::class.java).use {
            // The page ignores a tap on the mode already selected; its back arrow goes on with it
            rule.onAllNodesWithText("proot", substring = true).onFirst().performClick()
            // onNode needs exactly one match, so the back arrow must be the only node with the
            // Button role.
            rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
            rule.onNodeWithText("Sandbox (proot)", substring = true).assertExists()
            // Going on through the back arrow is what records in the preferences that a mode was
            // chosen.
            assertTrue(unnamed.AppPreferences.terminal_mode_chosen)
        }
    }
}
