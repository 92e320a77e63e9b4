/*
 * Tests the provider settings view model against the LocalLlmServer stub, and checks the deep link
 * carried by the analysis notification. Model fetching runs asynchronously, so idleUntil drains
 * the main looper in 20 ms steps until a condition holds. The same view model is reused across
 * provider types, so the base URL is set again after the type changes. Saved providers are read
 * back through SettingsStore and shown on the list screen through a deep link.
 */
package me.yun.lspilot

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import me.yun.lspilot.stub.LocalLlmServer
import me.yun.lspilot.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AnalysisNotifier
import unnamed.ProviderSettingsViewModel
import unnamed.Route
import unnamed.SettingsStore
import unnamed.SharedStateRegistry

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ProviderSettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Gives up silently after 10 s. The assertion that follows is what fails if the condition
     * never became true.
     */
    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun providerIsAddedWithFetchedModelsAndDuplicateNamesAreRefused() {
        // A null argument gives a view model for a new provider.
        val vm = ProviderSettingsViewModel(null)
        idleUntil { true }
        // The name clashes with an existing provider, so nameError is set and save is refused.
        vm.setName("OpenAI")
        assertNotNull(vm.uiState.value.nameError)
        assertFalse(vm.save())

        LocalLlmServer(listOf("local-echo", "gpt-4o")).use { server ->
            vm.setName("Local")
            vm.setBaseUrl(server.baseUrl + "/v1")
            vm.setApiKey("sk-test")
            vm.loadModels()
            idleUntil { vm.uiState.value.fetchedModels.isNotEmpty() }
            assertEquals(listOf("local-echo", "gpt-4o"), vm.uiState.value.fetchedModels.map { it.id })
            // For the default type, the key is sent as a Bearer authorization header on the models
            // request.
            assertEquals("Bearer sk-test", server.requests.last().headers["authorization"])
            // A Claude provider fetches with the headers ClaudeProvider sends
            vm.setProviderType("claude")
            vm.setBaseUrl(server.baseUrl + "/v1")
            vm.loadModels()
            idleUntil { vm.uiState.value.fetchedModels.isNotEmpty() }
            assertEquals("sk-test", server.requests.last().headers["x-api-key"])
            assertEquals(null, server.requests.last().headers["authorization"])
        }
        // Only the toggled model is kept, so the saved entry lists just gpt-4o, not both fetched
        // ids.
        vm.toggleModel("gpt-4o")
        assertTrue(vm.save())
        val saved = SettingsStore().getModels().single { it.name == "Local" }
        assertEquals(listOf("gpt-4o"), saved.modelNames)

        // The list screen shows the saved provider beside the defaults
        val intent = Intent(app, MainActivity::class.java).putExtra("lspilot.deeplink.route", """{"type":"unnamed.Route.ProviderList"}""")
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.onAllNodesWithText("Local").onFirst().assertExists()
            rule.onAllNodesWithText("DeepSeek").onFirst().assertIsDisplayed()
        }
    }

    @Test
    fun analysisNotificationOpensTheChatOfItsSession() {
        // Posting notifications needs this permission, so it is granted first; without it no
        // notification would appear to wait for.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        SharedStateRegistry.enableFlag("session-1", "u1")
        AnalysisNotifier.startTracking("com.example.app", "session-1", "Example")
        idleUntil { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the Intent wrapped by the notification's PendingIntent, read through the
        // shadow.
        val intent = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // ignoreUnknownKeys lets the route decode even if the JSON carries fields the Route types
        // lack.
        val route = Json { ignoreUnknownKeys = true }.decodeFromString(Route.serializer(), intent.getStringExtra("lspilot.deeplink.route")!!)
        assertEquals(Route.AiChat("com.example.app", "session-1"), route)
        // Clears the flag set at the start, so state shared across tests does not carry it over.
        SharedStateRegistry.disableFlag("session-1")
    }
}
